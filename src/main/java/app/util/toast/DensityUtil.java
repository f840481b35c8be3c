package app.util.toast;

import android.content.Context;

/** The one dp/px helper of the tree (the formula of PrivacyHelper.dpToPx). */
public final class DensityUtil {

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** A height in px as a text size in sp, for setTextSize. */
    public static float pxToSp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
