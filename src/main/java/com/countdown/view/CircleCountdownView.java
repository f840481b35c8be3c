/*
 * Draws a countdown ring driven by a Runnable that reposts itself. start moves startedAt back by
 * the given offset, turns counting on and posts tick. tick redraws every 100 ms until the uptime
 * elapsed since startedAt reaches timeLength, then stops and calls onFinishCount. onDraw works out
 * the time left from the clock at each draw, so a late tick changes only when the view redraws,
 * not what it shows. stop only halts the loop and does not notify the listener.
 */
package com.countdown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A ring that empties over the time length, with the seconds left inside (the end text once done). */
public class CircleCountdownView extends View {
    /**
     * Redraw interval in milliseconds while counting.
     */
    private static final long TICK = 100;

    public interface CountdownListener {
        void onStartCount();

        void onFinishCount();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long timeLength;
    private long startedAt;
    private boolean counting;
    private String endText;
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // stop can clear counting after a tick is already queued; this returns without posting
            // again.
            if (!counting) {
                return;
            }
            if (elapsed() >= timeLength) {
                counting = false;
                invalidate();
                if (listener != null) {
                    listener.onFinishCount();
                }
            } else {
                invalidate();
                postDelayed(this, TICK);
            }
        }
    };

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - startedAt;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public void setEndText(String endText) {
        this.endText = endText;
        invalidate();
    }

    public void setCountDownTimerListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Counts from the given point (ms) of the time length. */
    public void start(long from) {
        // Drops any pending tick so a restart never runs two loops at once.
        removeCallbacks(tick);
        // Backdates the start by from: with a 5000 ms length and from 2000, elapsed begins at 2000
        // and 3000 ms remain.
        startedAt = SystemClock.uptimeMillis() - from;
        counting = true;
        if (listener != null) {
            listener.onStartCount();
        }
        post(tick);
    }

    public void stop() {
        counting = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 10f;
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Once counting stops the ring is drawn empty; while counting, left is clamped so a draw
        // past the end never goes negative.
        long left = counting ? Math.max(0, timeLength - elapsed()) : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        // The sweep is proportional to the time left, clockwise from the top: 3000 of 5000 ms left
        // gives 216 degrees. A zero length draws nothing and avoids dividing by zero.
        canvas.drawArc(ring, -90, timeLength > 0 ? 360f * left / timeLength : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 3f);
        // Seconds round up: 2001 ms left shows 3 and 1 ms shows 1. When counting has stopped, the
        // end text shows, or 0 if none is set.
        String text = counting || endText == null ? String.valueOf((left + 999) / 1000) : endText;
        // Adding a third of the text size lowers the baseline so the digits sit near the vertical
        // centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
