/*
 * Stand-in for AndroidX AppCompat's AppCompatImageView (AppCompat's resources can't be linked by Debian's aapt):
 * a plain ImageView that layouts can name.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
