package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The reward video ad agent: load (onReady), show (onStop), close (onClose). */
public interface Observer extends ErrorStub {
    void onReady(AdConfig info);

    void onClose(AdConfig info);

    void onStop(AdConfig info);
}
