/*
 * Keeps a second, unattached TextView in step with this one and paints it underneath. Measuring
 * copies the text across, layout gives the mirror the same bounds, and drawing paints the mirror
 * first.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

public class MirrorTextView extends TextView {
    public TextView mirror;

    public MirrorTextView(Context context) {
        super(context);
        mirror = new TextView(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The mirror is painted first so this view's own text lands on top of it.
        mirror.draw(canvas); //draw the mirror view
        super.onDraw(canvas); //then the current view
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mirror.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final CharSequence current = mirror.getText();

        // Copying only when the text differs stops postInvalidate from queueing a redraw on every
        // measure pass.
        if (current == null || !current.equals(getText())) {
            mirror.setText(getText());
            postInvalidate();
        }
        // Measured with this view's own specs so its size follows this view.
        mirror.measure(widthMeasureSpec, heightMeasureSpec);
    }

    // delegate to the wrapped View
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mirror.setLayoutParams(params);
    }
}
