package app.download;

import android.content.Context;
import android.os.Environment;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

/**
 * Starts downloads: each request becomes a DownloadWorker run by WorkManager, with the worker's input keys. The id it
 * hands out is the one the worker's ProgressEvents carry (and the download's notification id).
 */
public class DownloadManager {

    private static DownloadManager instance;

    private static final AtomicLong nextId = new AtomicLong(1);

    public final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DownloadManager(app);
        }
        return instance;
    }

    public static class DownloadRequest {
        public final String url;
        public String fileName;
        public String userAgent;
        public String fileType;
        public boolean notify = true;
        public boolean install = true;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    /** The folder downloads are kept in (covered by the FileProvider's paths). */
    public File getFolder() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir;
    }

    public long enqueue(DownloadRequest request) {
        long id = nextId.getAndIncrement();
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 182), request.url)
                // the worker writes to this path plus its own ending
                .putString(TextDecoder.decode(new byte[]{}, 30), new File(getFolder(), request.fileName).getPath())
                .putBoolean(StringDecoder.decode(new byte[]{}, 253), request.notify)
                .putInt(StringDecoder.decode(new byte[]{}, 195), (int) id)
                .putInt(StringDecoder.decode(new byte[]{}, 109), 1)
                .putLong(StringDecoder.decode(new byte[]{}, 243), id)
                .putBoolean(StringDecoder.decode(new byte[]{}, 176), request.install)
                .putString(TextDecoder.decode(new byte[]{}, 110), request.fileName)
                .putString(TextDecoder.decode(new byte[]{}, 253), request.fileType)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(data).addTag(request.url).build();
        getWorkManager().enqueue(work);
        return id;
    }

    public WorkManager getWorkManager() {
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            // no start-up provider has set WorkManager up in this process: set it up on first use
            WorkManager.initialize(context, new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }
}
