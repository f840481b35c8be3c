/*
 * Pulls width and height from the context's resource display metrics, which follow the current
 * orientation, and returns the pair width first.
 */
package ads.sdk.base.util.common;

import android.content.Context;
import android.util.DisplayMetrics;

import app.config.codec.IntPair;

/** The screen's size in pixels (width, height). */
public class ScreenUtils {
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
