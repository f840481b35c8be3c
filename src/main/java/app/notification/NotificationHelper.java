/*
 * Shows download notifications keyed by download name. show posts a progress bar, updateProgress
 * moves it, and showComplete turns it into a tap-to-open notification and forgets the name. The
 * builder and the notification id of each name are kept in two maps between calls. All three
 * methods are synchronized, so updates from worker threads do not interleave. One instance exists
 * per application context.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.tz.hhpt.huawei.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;

/**
 * The download notifications of DownloadWorker, one per download name: a progress notification (show,
 * updateProgress) that becomes a "completed" one which opens the file when tapped (showComplete).
 */
public class NotificationHelper {

    /**
     * Notification channel id, used on API 26 and later.
     */
    public static final String CHANNEL_ID = "downloads";

    private static NotificationHelper instance;

    public final Context context;

    public final NotificationManager manager;

    /**
     * Keeps the builder per name, so updates reuse the title, text and flags that show set.
     */
    public final Map<String, Notification.Builder> builders = new HashMap<>();

    public final Map<String, Integer> ids = new HashMap<>();

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26. Low importance shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context causes the instance to be rebuilt.
        if (instance == null || instance.context != app) {
            instance = new NotificationHelper(app);
        }
        return instance;
    }

    /** A progress notification for the download {@code name}; {@code archive} 1 lets a tap clear it. */
    public synchronized void show(String name, String type, String url, int notificationId, int archive) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setContentText(url)
                .setSubText(type)
                .setOnlyAlertOnce(true)
                .setAutoCancel(archive == 1)
                .setProgress(100, 0, false);
        // Showing a name again replaces its builder and id.
        builders.put(name, builder);
        ids.put(name, notificationId);
        // The bar starts at 0 of 100.
        manager.notify(notificationId, builder.build());
    }

    public synchronized void updateProgress(int percent, String name) {
        Notification.Builder builder = builders.get(name);
        // An unknown name, whether never shown or already completed, is ignored.
        if (builder != null) {
            builder.setProgress(100, percent, false);
            manager.notify(ids.get(name), builder.build());
        }
    }

    /** The download {@code name} is done: tapping its notification opens (installs) the file. */
    public synchronized void showComplete(File file, String name) {
        // Removing both entries first makes later updateProgress calls for this name no-ops.
        Notification.Builder builder = builders.remove(name);
        Integer id = ids.remove(name);
        // A name that was never shown has no notification to finish.
        if (builder == null) {
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW);
        // the authority FileOpener builds
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decrypt(new byte[]{-38, 86, 13, -61, -100, 106, 61, -69, -91, 114, -74, 45, 57, 4, -25, -84, 19, 91, 24, 66, -24, -75, 111, -43, 6, -58, -1, 110, 100, -83, -74}, 107), file);
        // The MIME type comes from the FileProvider, so a viewer suited to the file (for example
        // the installer for an APK) is chosen.
        open.setDataAndType(uri, context.getContentResolver().getType(uri));
        // The read grant lets the viewing app open the content URI. NEW_TASK is needed because the
        // intent starts from a non-Activity context.
        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentText(context.getString(R.string.download_done))
                .setProgress(0, 0, false)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));
        // Reposting under the same id replaces the progress notification in place.
        manager.notify(id, builder.build());
    }
}
