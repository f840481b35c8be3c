package app.config.codec;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/** The screen's size in pixels. */
public final class ScreenInfo {

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
