/*
 * Measures one side from the other through ratio, which is height divided by width. A ratio of
 * zero or less, the default, leaves measuring to FrameLayout unchanged. Both setters call
 * requestLayout, so a change takes effect on the next layout pass.
 */
package com.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout kept at a height/width ratio (com.layout.lwgiby is this class). */
public class RatioFrameLayout extends FrameLayout {
    /** The width is given and the height follows; the other mode the reverse. */
    public static final int MODE_WIDTH = 0;
    public static final int MODE_HEIGHT = 1;
    private float ratio;
    private int mode = MODE_WIDTH;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && mode == MODE_WIDTH) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 1080 with ratio 0.5 gives an exact height of 540, whatever height the parent
            // offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        } else if (ratio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Any mode other than MODE_WIDTH lands here: height 540 with ratio 0.5 gives an exact
            // width of 1080.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
