/*
 * Links a BannerView's layout step to its native ad, so that the ad's events reach a new
 * BannerAdActionListener.
 */
package app.feed.banner;

import app.banner.ui.Banner;
import ad.loader.NativeAd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class BannerLayoutListener implements Banner.LayoutListener {
    public final BannerListListener listListener;
    public final NativeAd nativeAd;

    public BannerLayoutListener(BannerListListener listListener, NativeAd nativeAd) {
        this.listListener = listListener;
        this.nativeAd = nativeAd;
    }

    @Override
    public void apply(ViewGroup parentView, List<View> clickViews, FrameLayout.LayoutParams mainParams) {
        // Passing this object lets the action listener reach back through listListener to the ad
        // config, the manager and the like-ad manager.
        nativeAd.registerView(parentView, clickViews, new BannerAdActionListener(this));
    }
}
