/*
 * Receives the icon image fetched after a video ad's video failed to load. A non-null bitmap is
 * shown as a static ad through the loader's showBitmapAd, using the load's listener. A failed
 * fetch or a null bitmap reports onAdLoadFail with a decoded message.
 */
package app.ad.nativead.ui;

import android.graphics.Bitmap;
import app.image.loader.ImageLoader;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class VideoIconLoadCallback implements ImageLoader.ImageLoadListener {
    public final VideoEventListenerImpl videoListener;

    public VideoIconLoadCallback(VideoEventListenerImpl videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void onFail() {
        this.videoListener.callback.listener.onAdLoadFail(StringDecoder2.decode(new byte[]{}, 57));
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            NativeAdLoader.showBitmapAdOf(this.videoListener.callback.loader, bitmap, this.videoListener.callback.listener);
        } else {
            this.videoListener.callback.listener.onAdLoadFail(StringDecoder.decode(new byte[]{}, 23));
        }
    }
}
