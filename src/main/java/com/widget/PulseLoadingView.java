/*
 * Draws two concentric filled circles behind a centred TextView that fills the layout. The outer
 * one, in haloColor, has the radius of half the shorter side. The inner one, in circleColor, is 80
 * percent of that, so the halo shows as a ring. Both colours start at 0, which is transparent, so
 * nothing shows until they are set.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A call-to-action button: its label on a circle with a halo ring round it (the splash templates' action). */
public class PulseLoadingView extends FrameLayout {
    private final TextView label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int haloColor;
    private int circleColor;

    public PulseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the circles would never be drawn.
        setWillNotDraw(false);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getLabel() {
        return label;
    }

    public void setHaloColor(int color) {
        haloColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 200 by 100 view the radius is 50 and the inner circle 40, leaving a 10 px halo.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(haloColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(circleColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.8f, paint);
    }
}
