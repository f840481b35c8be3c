/*
 * Forwards show and click events reported for a registered ad to the listener of the owning
 * BannerLoadCallback, as banner show and click notifications.
 */
package banner.ads.view;

import ad.loader.AdLoader;

public class AdEventCallback implements AdLoader.AdActionListener {
    public final BannerLoadCallback loadCallback;

    public AdEventCallback(final BannerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onShow() {
        this.loadCallback.listener.onBannerShow();
    }

    @Override
    public void onClick() {
        this.loadCallback.listener.onBannerClicked();
    }

    @Override
    public void onError() {
    }
}
