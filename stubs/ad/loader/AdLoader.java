/*
 * Stand-in for the house ad network's loader (ad.loader.AdLoader), an ad service that can't be had. It serves the
 * ads listed in ads.json next to it on the class path (a test may name another copy in the system property
 * ad.loader.ads), those of the asked placement id, on the main thread as a network reply would come, and reports
 * no fill when none match.
 */
package ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AdLoader {
    public static final String NO_FILL = "no fill";

    private final Context context;
    private final String posId;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AdLoader(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /** The ads of ads.json that the given test picks: those of this placement, or the recommended ones. */
    List<NativeAd> find(boolean like, int count) {
        List<NativeAd> found = new ArrayList<>();
        try {
            String path = System.getProperty("ad.loader.ads");
            InputStream in = path != null ? new FileInputStream(path) : AdLoader.class.getResourceAsStream("ads.json");
            JSONArray ads = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("ads");
            in.close();
            for (int i = 0; i < ads.length() && found.size() < count; i++) {
                JSONObject ad = ads.getJSONObject(i);
                if (like ? ad.optBoolean("like") : ad.optString("posId").equals(posId)) {
                    found.add(new NativeAd(context, posId, ad));
                }
            }
        } catch (Exception e) {
            android.util.Log.w("AdLoader", "ads.json unreadable", e);
        }
        return found;
    }

    public void loadAd(final int count, final AdListListener listener) {
        main.post(() -> {
            List<NativeAd> ads = find(false, count);
            if (ads.isEmpty()) {
                listener.loadFailed(NO_FILL);
            } else {
                listener.loadSuccess(ads);
            }
        });
    }

    public void loadAd(final int count, final NativeSplashLoadListener listener) {
        main.post(() -> {
            List<NativeAd> ads = find(false, count);
            if (ads.isEmpty()) {
                listener.onLoadFail(NO_FILL);
            } else {
                listener.onLoadSuccess(this, ads.get(0));
            }
        });
    }

    public void loadLikeAd(final int pageSize, final LikeAdListener listener) {
        main.post(() -> {
            List<NativeAd> ads = find(true, pageSize);
            if (ads.isEmpty()) {
                listener.loadFailed(NO_FILL);
            } else {
                listener.loadSuccess(ads);
            }
        });
    }

    public interface AdListListener {
        void loadSuccess(List<NativeAd> ads);

        void loadFailed(String message);
    }

    public interface LikeAdListener extends AdListListener {
    }

    public interface NativeSplashLoadListener {
        void onLoadFail(String message);

        void onLoadSuccess(AdLoader loader, NativeAd ad);

        void onLoadTimeOut();

        void onRenderSuccess(View view);
    }

    public interface VideoListener {
        void onVideoLoaded();

        void onVideoLoadFailed(String message);

        void onVideoPlayStart();

        void onVideoPause();

        void onVideoPlayFinish();

        void onVideoPlayError(String message);
    }

    public interface AdActionListener {
        void onShow();

        void onClick();

        void onError();
    }

    /** The download listener of the network (the same one DownloadManager names). */
    public interface DownloadListener2 extends DownloadManager.DownloadListener2 {
    }
}
