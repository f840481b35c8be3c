/*
 * Maps each method to an android.util.Log priority: log and logNote use INFO, logTrace VERBOSE,
 * debug and logDebug DEBUG, logWarn WARN, and logError and error ERROR.
 */
package app.config.codec;

import android.util.Log;

import app.util.log.LogManager;

/** The one logger of the tree: every call reaches LogManager, so that its setEnabled takes effect. */
public final class Logger {

    public static void log(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    /**
     * Goes through logDebug, so both share one level.
     */
    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logTrace(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logNote(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * The only DEBUG call that passes a throwable along.
     */
    public static void logDebugWithThrowable(String tag, String msg, Throwable e) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, e);
    }

    public static void logWarn(String tag, String msg) {
        LogManager.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        // Passes a null throwable on to the three-argument form.
        logError(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable e) {
        LogManager.getInstance().log(Log.ERROR, tag, msg, e);
    }

    public static void error(String tag, String msg) {
        // Does the same as the two-argument logError.
        logError(tag, msg, null);
    }
}
