package app.bridge.core;

/** An ad agent of a channel adapter (ads.sdk.core.adapter.AdHandler): told when its request failed or timed out. */
public interface ErrorStub {
    void fail(int errCode);
}
