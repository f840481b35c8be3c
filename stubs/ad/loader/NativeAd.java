/*
 * Stand-in for the house ad network's ad (ad.loader.NativeAd), which can't be had: one entry of ads.json. A video ad
 * gives the project's MiniVideoView as its media view; the reports go to the log; a click on a registered view
 * reports and, for an ad with an APK, downloads it through DownloadManager and reports to the download listener,
 * then the install once the system announces the package (on the main thread).
 */
package ad.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    private static final String TAG = "NativeAd";
    private final Context context;
    private final String posId;
    private final JSONObject ad;
    private MiniVideoView mediaView;
    private AdLoader.VideoListener videoListener;
    private DownloadManager.DownloadListener2 downloadListener;
    private String positionName;

    NativeAd(Context context, String posId, JSONObject ad) {
        this.context = context;
        this.posId = posId;
        this.ad = ad;
    }

    private String text(String key) {
        return ad.has(key) ? ad.optString(key) : null;
    }

    public String getRenderType() {
        return ad.optString("renderType");
    }

    public int getType() {
        return ad.optInt("type");
    }

    public String getIconUrl() {
        return text("icon");
    }

    public Bitmap getLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public String getTittle() {
        return text("title");
    }

    public String getDesc() {
        return text("desc");
    }

    public String getButtonDesc() {
        return text("button");
    }

    public List<String> getImgList() {
        JSONArray images = ad.optJSONArray("images");
        List<String> list = new ArrayList<>();
        for (int i = 0; images != null && i < images.length(); i++) {
            list.add(images.optString(i));
        }
        return list;
    }

    public String getApkUrl() {
        return text("apk");
    }

    public String getTrackUrl() {
        return text("track");
    }

    public MiniVideoView getMediaView() {
        if (mediaView == null && text("video") != null) {
            mediaView = new MiniVideoView(context);
        }
        return mediaView;
    }

    /** Prepares the video; its first prepared report is the load, a later one (the player's) starts playing. */
    public void setVideoListener(final AdLoader.VideoListener listener) {
        videoListener = listener;
        MiniVideoView view = getMediaView();
        if (view == null) {
            listener.onVideoLoadFailed("no video");
            return;
        }
        view.prepare(text("video"), new VideoCallback() {
            boolean loaded;

            @Override
            public void onVideoPrepared() {
                if (!loaded) {
                    loaded = true;
                    listener.onVideoLoaded();
                } else {
                    view.startVideo();
                }
            }

            @Override
            public void onVideoStartPlay() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoFinish() {
                listener.onVideoPlayFinish();
            }

            @Override
            public void onVideoError(String message) {
                listener.onVideoPlayError(message);
            }
        }, posId);
    }

    public void registerView(ViewGroup view, AdLoader.AdActionListener listener) {
        registerView(view, Collections.singletonList(view), listener);
    }

    public void registerView(ViewGroup view, List<View> clickViews, final AdLoader.AdActionListener listener) {
        Log.i(TAG, "registerView " + posId + " " + view);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                clickReport();
                if (getApkUrl() != null) {
                    downApk();
                }
                listener.onClick();
            });
        }
        showReport();
        listener.onShow();
    }

    public void setPostionName(String positionName) {
        this.positionName = positionName;
    }

    public void destroyAd(boolean complete) {
        Log.i(TAG, "destroyAd " + posId + " " + complete);
        if (complete && mediaView != null) {
            mediaView.release();
        }
    }

    public void setDownLoadListener(DownloadManager.DownloadListener2 listener) {
        downloadListener = listener;
    }

    public void showReport() {
        Log.i(TAG, "showReport " + posId + " " + positionName);
    }

    public void clickReport() {
        Log.i(TAG, "clickReport " + posId + " " + positionName);
    }

    public void trackReport(String url) {
        Log.i(TAG, "trackReport " + url);
    }

    public void downApk() {
        final String url = getApkUrl();
        report(l -> l.onDownloadStart(url));
        DownloadManager.getInstance().downLod(context, url, 1, new DownloadManager.ApkStatusListener() {
            @Override
            public void onDownloading(int progress) {
                report(l -> l.onDownloading(progress, url));
            }

            @Override
            public void onDownloadFail(String message) {
                report(l -> l.onDownloadFailed(url, message));
            }

            @Override
            public void onDownloadSuccess(String path, DownloadManager.DownloadListener2 listener) {
                report(l -> l.onDownloadFinish(url));
                IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                added.addDataScheme("package");
                ContextCompat.registerReceiver(context.getApplicationContext(), new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        c.unregisterReceiver(this);
                        installed(intent.getData().getSchemeSpecificPart());
                    }
                }, added, ContextCompat.RECEIVER_EXPORTED);
            }

            @Override
            public void installed(String packageName) {
                report(l -> l.onInstalled(url, packageName));
            }

            @Override
            public void uninstalled(String path) {
            }
        });
    }

    private interface Report {
        void to(DownloadManager.DownloadListener2 listener);
    }

    /** Reports to the download listener on the main thread, as the network's callbacks come. */
    private void report(Report report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "download report " + getApkUrl());
            if (downloadListener != null) {
                report.to(downloadListener);
            }
        });
    }
}
