/*
 * Receives the result of loading a native ad's icon image: a non-null bitmap goes to the owning
 * NativeAdLoader to be shown as a static ad. A failed load or a null bitmap reports onAdLoadFail,
 * with a decoded message, to the listener held by the NativeLoadCallback.
 */
package app.ad.nativead.ui;

import android.graphics.Bitmap;
import app.image.loader.ImageLoader;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class IconLoadCallback implements ImageLoader.ImageLoadListener {
    public final NativeLoadCallback callback;

    public IconLoadCallback(NativeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail() {
        callback.listener.onAdLoadFail(StringDecoder.decode(new byte[]{}, 85));
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            NativeAdLoader.showBitmapAdOf(this.callback.loader, bitmap, this.callback.listener);
        } else {
            callback.listener.onAdLoadFail(StringDecoder2.decode(new byte[]{}, 248));
        }
    }
}
