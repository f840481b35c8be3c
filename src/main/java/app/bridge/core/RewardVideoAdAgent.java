package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The reward video ad agent: load (onReady), show (onStop), close (onClose). */
public interface RewardVideoAdAgent extends AdAgent {
    void onReady(AdConfig info);

    void onClose(AdConfig info);

    void onStop(AdConfig info);
}
