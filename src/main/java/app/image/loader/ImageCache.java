package app.image.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.ad.nativead.ui.NativeAdLoader;
import app.config.codec.MainThreadPoster;
import app.lifecycle.bridge.AdSdkManager;

/**
 * The ads' image cache (a memory LruCache over files in the app's cache, keyed by url) and the hand-over of an ad's
 * view to the ad Activity (com.display.AdDisplayActivity), which closes on the refresh broadcast.
 */
public class ImageCache {
    public static final int sizeTiny = 4 * 1024 * 1024;
    public static final Map<String, NativeAdLoader.AdEventListener> adEventListeners = new HashMap<>();
    private static LruCache<String, Bitmap> memory;
    private static View container;

    public interface ImageCallback {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }

    public static Handler getMainHandler() {
        return MainThreadPoster.getMainHandler();
    }

    /** The memory cache size in bytes: an eighth of the app's memory class, the tiny size on small devices. */
    public static int computeCacheSize() {
        Context context = AdSdkManager.getInstance().getAppContext();
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return Math.max(sizeTiny, memoryClass * 1024 * 1024 / 8);
    }

    private static synchronized LruCache<String, Bitmap> memory() {
        if (memory == null) {
            memory = new LruCache<String, Bitmap>(computeCacheSize()) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return memory;
    }

    private static File file(Context context, String url) {
        return new File(new File(context.getCacheDir(), "images"), Integer.toHexString(url.hashCode()));
    }

    public static void loadBitmap(String url, ImageCallback callback) {
        Bitmap bitmap = url == null ? null : memory().get(url);
        if ((bitmap == null || bitmap.isRecycled()) && url != null) {
            File cached = file(AdSdkManager.getInstance().getAppContext(), url);
            bitmap = cached.exists() ? BitmapFactory.decodeFile(cached.getPath()) : null;
            if (bitmap != null) {
                memory().put(url, bitmap);
            }
        }
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onFail();
        }
    }

    public static void saveBitmap(Context context, String url, Bitmap bitmap) {
        memory().put(url, bitmap);
        File cached = file(context, url);
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            cached.delete();
        }
    }

    /** Forgets the memory cache (a new process). */
    public static synchronized void clearMemory() {
        memory = null;
    }

    public static void setContainer(View view) {
        container = view;
    }

    public static View getContainer() {
        return container;
    }

    public static String refreshAction(Context context) {
        return context.getPackageName() + ".ad.REFRESH";
    }

    /** Tells the ad Activity to close. */
    public static void sendRefreshBroadcast(Context context) {
        context.sendBroadcast(new Intent(refreshAction(context)).setPackage(context.getPackageName()));
    }
}
