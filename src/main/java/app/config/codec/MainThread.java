package app.config.codec;

import android.os.Looper;

public class MainThread {

    public static void runOnMainThread(Runnable action) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if (isMainThread) {
            action.run();
        } else {
            MainThreadPoster.postToMainThread(action);
        }
    }
}
