/*
 * Handles the ad list returned by AdLoader. On success it stores the list and its first ad in the
 * loader, logs the count, and chooses how to render. An ad whose render type equals a decoded
 * constant gets a VideoEventListenerImpl and continues through video events. Otherwise its icon
 * URL is loaded with IconLoadCallback, or the load fails when there is no URL.
 */
package app.ad.nativead.ui;

import app.image.loader.ImageLoader;
import ad.loader.AdLoader;
import ad.loader.NativeAd;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;

import java.util.List;

public class NativeLoadCallback implements AdLoader.AdListListener {
    public final NativeAdLoader loader;
    public final NativeAdLoader.NativeAdLoadListener listener;

    public NativeLoadCallback(NativeAdLoader nativeAdLoader, NativeAdLoader.NativeAdLoadListener listener) {
        this.loader = nativeAdLoader;
        this.listener = listener;
    }

    @Override
    public void loadSuccess(List<NativeAd> nativeAds) {
        // A null list, an empty list or a null first element all count as failure; later elements
        // are never read here.
        if (nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) != null) {
            NativeAdLoader.setNativeDataList(this.loader, nativeAds);
            NativeAdLoader.setNativeAd(this.loader, nativeAds.get(0));
            String message = StringDecoder2.decode(new byte[]{}, 137)
                    + NativeAdLoader.getNativeDataListOf(this.loader).size();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 129), message);
            if (NativeAdLoader.getNativeAd(this.loader).getRenderType().equals(StringDecoder2.decode(new byte[]{}, 49))) {
                NativeAdLoader.getNativeAd(this.loader).setVideoListener(new VideoEventListenerImpl(this));
            } else if (NativeAdLoader.getNativeAd(this.loader).getIconUrl() != null) {
                ImageLoader imageLoader = new ImageLoader(NativeAdLoader.getContext(this.loader));
                imageLoader.load(NativeAdLoader.getNativeAd(this.loader).getIconUrl(), new IconLoadCallback(this));
            } else {
                this.listener.onAdLoadFail(StringDecoder.decode(new byte[]{}, 62));
            }
        } else {
            this.listener.onAdLoadFail(StringDecoder.decode(new byte[]{}, 92));
        }
    }

    @Override
    public void loadFailed(String errorMsg) {
        // The loader's error message is passed through unchanged.
        this.listener.onAdLoadFail(errorMsg);
    }
}
