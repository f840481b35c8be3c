package app.bridge.core;

/** An ad agent of a channel adapter (ads.sdk.core.adapter.AdHandler): told when its request failed or timed out. */
public interface AdAgent {
    void fail(int errCode);
}
