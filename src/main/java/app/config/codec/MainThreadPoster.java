/*
 * Gives static access to one Handler bound to the main Looper, for posting work to the main thread
 * now or after a delay. The nested holder creates the Handler when it is first used, relying on
 * JVM class initialization to make that creation thread-safe.
 */
package app.config.codec;

import android.os.Handler;

import android.os.Looper;

public class MainThreadPoster {

    public static class MainHandlerHolder {
        public static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

    public static void postToMainThread(Runnable runnable) {
        MainHandlerHolder.getHandler().post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        MainHandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }
}
