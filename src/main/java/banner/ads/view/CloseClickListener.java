/*
 * Handles the close button: detaches the root view from its parent if it is attached, tells the
 * listener, destroys the ad, then releases the view references.
 */
package banner.ads.view;

import ad.loader.NativeAd;

import android.view.View;
import android.view.ViewGroup;

public class CloseClickListener implements View.OnClickListener {
    public final NativeAd nativeAd;
    public final BannerLoadCallback loadCallback;

    public CloseClickListener(final BannerLoadCallback loadCallback, final NativeAd nativeAd) {
        this.loadCallback = loadCallback;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View view) {
        // The null check covers a root already released by clearViews.
        if (BannerAdView.getRootView(loadCallback.bannerAdView) != null && BannerAdView.getRootView(loadCallback.bannerAdView).getParent() != null) {
            ((ViewGroup) BannerAdView.getRootView(loadCallback.bannerAdView).getParent()).removeView(BannerAdView.getRootView(loadCallback.bannerAdView));
        }
        loadCallback.listener.onBannerClose();
        nativeAd.destroyAd(true);
        // Release comes last because the lines above still read the root through its getter.
        BannerAdView.clearViews(loadCallback.bannerAdView);
    }
}
