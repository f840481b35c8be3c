package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The banner ad agent: load (onMessage), close (onOpen), show. */
public interface BannerAdAgent extends AdAgent {
    void onMessage(AdConfig info);

    void onOpen(AdConfig info);

    void show(AdConfig info, AdConfig.Listener listener);
}
