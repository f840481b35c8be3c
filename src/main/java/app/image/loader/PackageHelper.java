/*
 * Handles the APKs that ads download: it finds the file for a url, checks and reads an APK's
 * package, tests whether a package is installed, and launches or installs apps. Each method is a
 * stateless static call on the given Context.
 */
package app.image.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import ad.loader.DownloadManager;
import app.config.codec.FileOpener;

/** The downloaded APKs of the ads (sdk.ad.core.lib.ApkUtils and sdk.common.base.core.util.InstallUtils are this). */
public class PackageHelper {

    /** Where the ad network's DownloadManager puts the APK of a url. */
    public static File findDownloadedFile(Context context, String url) {
        // A null or empty url gives null without asking DownloadManager.apkFile.
        return url == null || url.isEmpty() ? null : DownloadManager.apkFile(context, url);
    }

    public static boolean isValidApk(Context context, String path) {
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static String getPackageNameFromApk(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info != null ? info.packageName : null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. Without a
            // launch intent, nothing happens.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void installApk(Context context, File apk) {
        FileOpener.openFile(context, apk);
    }
}
