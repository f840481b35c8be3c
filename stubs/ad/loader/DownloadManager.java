/*
 * Stand-in for the house ad network's APK download manager (ad.loader.DownloadManager), which can't be had: it
 * downloads an APK over HTTP into the app's files (apk/<last part of the url>) in the background and reports the
 * progress.
 */
package ad.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final Map<String, ProgressListener> downloading = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public static File apkFile(Context context, String url) {
        return new File(new File(context.getFilesDir(), "apk"), Uri.parse(url).getLastPathSegment());
    }

    public boolean isDownloading(String url) {
        return url != null && downloading.containsKey(url);
    }

    public void setDownloadProgressListener(String url, ProgressListener listener) {
        if (isDownloading(url)) {
            downloading.put(url, listener);
        }
    }

    public void downLod(final Context context, final String url, int type, final ApkStatusListener listener) {
        downloading.put(url, progress -> { });
        new Thread(() -> {
            File file = apkFile(context, url);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                long length = conn.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = length > 0 ? (int) (done * 100 / length) : 0;
                        if (progress < 100) {
                            listener.onDownloading(progress);
                            downloading.get(url).onProgress(progress);
                        }
                    }
                }
                listener.onDownloading(100);
                downloading.remove(url).onProgress(100);
                listener.onDownloadSuccess(file.getPath(), null);
            } catch (Exception e) {
                file.delete();
                downloading.remove(url);
                listener.onDownloadFail(String.valueOf(e));
            }
        }).start();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface ApkStatusListener {
        void onDownloading(int progress);

        void onDownloadFail(String message);

        void onDownloadSuccess(String path, DownloadListener2 listener);

        void installed(String path);

        void uninstalled(String path);
    }

    public interface DownloadListener2 {
        void onDownloadStart(String url);

        void onDownloading(int progress, String url);

        void onDownloadFinish(String url);

        void onDownloadFailed(String url, String message);

        void onInstalled(String url, String packageName);
    }
}
