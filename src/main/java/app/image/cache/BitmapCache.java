/*
 * Loads images for the ad templates by wrapping ImageLoader behind one shared instance and passing
 * the url back to the caller's Listener.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.loader.ImageLoader;

/** Image loading for the ad templates (app.sdk.common.util.image.ImageLoader is this class), over ImageLoader. */
public class BitmapCache {
    private static final BitmapCache cache = new BitmapCache();

    public interface Listener {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String message);
    }

    public static BitmapCache getCache() {
        return cache;
    }

    /**
     * Each call builds a new ImageLoader. The url is forwarded with both outcomes, so one listener
     * can tell concurrent loads apart. A failure always reports the same fixed message.
     */
    public void loadBitmap(Context context, final String url, final Listener listener) {
        new ImageLoader(context).load(url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                listener.onBitmapLoaded(url, bitmap);
            }

            @Override
            public void onFail() {
                listener.onLoadFailed(url, "image not loaded");
            }
        });
    }
}
