package app.util.toast;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes a view off the screen for good: out of its parent, and its children out of it. */
    public static void release(View view) {
        removeFromParent(view);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
