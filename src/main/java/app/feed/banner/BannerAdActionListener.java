/*
 * Handles the events of a native ad registered by BannerLayoutListener. A show is reported through
 * the list listener's ad config, and any media view is handed to the ad manager, prepared and
 * muted. A click is reported too, and in one narrow case it opens the like dialog; errors are only
 * logged.
 */
package app.feed.banner;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.loader.AdLoader;

import android.util.Log;

public class BannerAdActionListener implements AdLoader.AdActionListener {
    public final BannerLayoutListener layoutListener;

    public BannerAdActionListener(BannerLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onShow() {
        Log.i(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 202));
        layoutListener.listListener.adConfig.reportShow();
        if (layoutListener.nativeAd.getMediaView() != null) {
            // The manager keeps the media view before it is prepared, so the manager holds the
            // same view that is then muted.
            layoutListener.listListener.manager.holder = layoutListener.nativeAd.getMediaView();
            layoutListener.nativeAd.getMediaView().prepare();
            layoutListener.nativeAd.getMediaView().setVoiceOpen(false);
        }
    }

    @Override
    public void onClick() {
        Log.i(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 68));
        layoutListener.listListener.adConfig.reportClick();
        // The like dialog opens only when both tests pass: the config's name must equal the fixed
        // decoded string, and the ad's type must be exactly 1.
        if (layoutListener.listListener.adConfig.getName().equals(StringDecoder2.decode(new byte[]{}, 51)) && layoutListener.nativeAd.getType() == 1) {
            layoutListener.listListener.manager.showLikeDialog(layoutListener.nativeAd, layoutListener.listListener.likeAdManager);
        }
    }

    @Override
    public void onError() {
        Log.i(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 148));
    }
}
