package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif, an AAR with native parts): an ImageView
 * that shows its drawable's first frame.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
