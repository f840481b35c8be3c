/*
 * Finishes a banner whose ad had an icon URL: it shows the downloaded bitmap in the icon view, or
 * hides that view when the bitmap is null or the load fails. Either way it then calls
 * onBannerLoaded with the root view, so success is reported even without an icon.
 */
package banner.ads.view;

import app.image.loader.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;

public class ImageLoadCallback implements ImageLoader.ImageLoadListener {
    public final BannerLoadCallback loadCallback;

    public ImageLoadCallback(final BannerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            BannerAdView.getIconView(loadCallback.bannerAdView).setImageBitmap(bitmap);
        }else {
            BannerAdView.getIconView(loadCallback.bannerAdView).setVisibility(View.GONE);
        }
        loadCallback.listener.onBannerLoaded(BannerAdView.getRootView(loadCallback.bannerAdView));
    }

    @Override
    public void onFail() {
        BannerAdView.getIconView(loadCallback.bannerAdView).setVisibility(View.GONE);
        loadCallback.listener.onBannerLoaded(BannerAdView.getRootView(loadCallback.bannerAdView));
    }
}
