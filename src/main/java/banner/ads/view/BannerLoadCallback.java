/*
 * Receives the ad list from AdLoader and fills the banner's views from its first ad. A loader
 * failure, a null or empty list, or an ad whose render type does not match goes to
 * onBannerLoadFail. Otherwise onBannerLoaded fires immediately when there is no icon URL, or later
 * through ImageLoadCallback.
 */
package banner.ads.view;

import app.image.loader.ImageLoader;
import ad.loader.AdLoader;
import ad.loader.NativeAd;

import app.strings.AppState;
import app.strings.StringDecoder2;

import android.view.View;

import java.util.List;

public class BannerLoadCallback implements AdLoader.AdListListener {
    public final BannerAdView bannerAdView;
    public final BannerAdView.BannerListener listener;

    public BannerLoadCallback(final BannerAdView bannerAdView,
                              final BannerAdView.BannerListener listener) {
        this.bannerAdView = bannerAdView;
        this.listener = listener;
    }

    @Override
    public void loadSuccess(List<NativeAd> nativeAds) {
        if (nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) != null) {
            NativeAd data = nativeAds.get(0);
            // Only ads of the expected render type can be shown as a banner.
            if (data == null || !data.getRenderType().equals(AppState.decode(new byte[]{}, 250))) {
                listener.onBannerLoadFail(
                        StringDecoder2.decode(new byte[]{}, 85));
                return;
            }
            // With an icon, ImageLoadCallback raises onBannerLoaded instead, so success is
            // reported once on either branch.
            if (data.getIconUrl() != null) {
                new ImageLoader(BannerAdView.getContext(bannerAdView)).load(data.getIconUrl(),
                        new ImageLoadCallback(this));
            } else {
                listener.onBannerLoaded(BannerAdView.getRootView(bannerAdView));
            }
            BannerAdView.getLogoView(bannerAdView).setImageBitmap(data.getLogo());
            BannerAdView.getCloseView(bannerAdView).setOnClickListener(new CloseClickListener(this, data));
            // The call-to-action button is hidden for every banner.
            BannerAdView.getButtonView(bannerAdView).setVisibility(View.GONE);

            // A null title or description is shown as empty text.
            BannerAdView.getTitleView(bannerAdView).setText(data.getTittle() != null ? data.getTittle() : "");
            BannerAdView.getDescView(bannerAdView).setText(data.getDesc() != null ? data.getDesc() : "");
            // The position name is set before registerView, which links the root view to
            // AdEventCallback for show and click events.
            data.setPostionName(BannerAdView.getPostionName(bannerAdView));
            data.registerView(BannerAdView.getRootView(bannerAdView), new AdEventCallback(this));
        } else {
            listener.onBannerLoadFail(
                    StringDecoder2.decode(new byte[]{}, 245));
        }
    }

    @Override
    public void loadFailed(String s) {
        // The loader's failure text is passed on unchanged.
        listener.onBannerLoadFail(s);
    }
}
