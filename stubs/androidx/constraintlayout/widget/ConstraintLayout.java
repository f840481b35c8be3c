package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidX ConstraintLayout (androidx.constraintlayout, an AAR whose resources Debian's aapt can't
 * link): the code only checks whether a media view is one; laid out as a FrameLayout.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }
}
