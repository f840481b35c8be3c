/*
 * Deletes app-owned storage. Each public clear method picks one directory, either from Context or
 * built from the package name between two decoded strings, and passes it to deleteRecursively.
 * deleteRecursively deletes a plain file directly, or walks a directory depth-first and removes
 * the directory itself last. clearAll runs the cache, external cache, database, package data and
 * files clears in that order, then deletes each extra path. Per-entry failures are logged rather
 * than thrown.
 */
package app.config.codec;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

public class CacheCleaner {

    public static void deleteRecursively(File fileOrDir) {
        // After a plain file is deleted, exists() is false, so the directory branch below is
        // skipped.
        if (fileOrDir != null && fileOrDir.isFile()) {
            fileOrDir.delete();
        }

        if (fileOrDir != null && fileOrDir.exists() && fileOrDir.isDirectory()) {
            for (File file : fileOrDir.listFiles()) {
                String path = StringDecoder.decode(new byte[]{}, 255) + file.getPath();
                Log.i(StringDecoder2.decode(new byte[]{}, 59), path);

                try {

                    if (file.isDirectory()) {
                        // Subdirectories are emptied before their parent, so each directory is
                        // empty when it is deleted after its loop; File.delete does not remove a
                        // non-empty directory.
                        deleteRecursively(file);
                    } else {
                        boolean res = file.delete();
                        Log.i(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 92) + res);
                    }
                } catch (Exception e) {
                    // An exception on one entry is logged and the loop continues with the
                    // remaining siblings.
                    Log.i(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 93) + e.toString());
                }

            }
            fileOrDir.delete();
        }
    }

    public static void deletePath(String path) {

        File deletePath = new File(path);
        deleteRecursively(deletePath);


    }

    public static void clearFilesDir(Context context) {

        File filesDir = context.getFilesDir();
        deleteRecursively(filesDir);

    }

    public static void clearPackageDataDir(Context context) {

        File packageDir = new File(StringDecoder2.decode(new byte[]{}, 75) + context.getPackageName() + StringDecoder2.decode(new byte[]{}, 86));
        deleteRecursively(packageDir);

    }

    public static void clearCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        deleteRecursively(cacheDir);
    }

    /**
     * Called with no extra paths, the loop does nothing and only the five context directories are
     * cleared.
     */
    public static void clearAll(Context context, String... paths) {
        clearCacheDir(context);
        clearExternalCacheDir(context);
        clearDatabaseDir(context);
        clearPackageDataDir(context);
        clearFilesDir(context);
        for (String path : paths) {
            deletePath(path);
        }
    }

    public static void clearDatabaseDir(Context context) {
        File databaseDir = new File(StringDecoder.decode(new byte[]{}, 101) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 54));
        deleteRecursively(databaseDir);
    }

    public static void clearExternalCacheDir(Context context) {
        // The external cache is only deleted when the storage state string equals a decoded state
        // name.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 209))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }
}
