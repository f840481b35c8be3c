/*
 * Shrinks a TextView's font so its text fits the width found in onMeasure, then clamps the size
 * between a minimum and a maximum. onMeasure stores the usable width; onDraw sums rounded glyph
 * widths, scales the current size by the overflow ratio, logs the result and applies it in pixels
 * before drawing, so a measure pass must run first.
 */
package app.ui.widget;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.util.toast.DensityUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

/**
 * 根据可用宽度自动缩放文字大小，并限制在最小与最大字号之间
 */
@SuppressLint("AppCompatCustomView")
public class AutoResizeTextView extends TextView {

    public int maxTextWidth;
    public float minTextSize = 4.0F;
    public float maxTextSize = 10.0F;
    public float widthPadding = 6.0F;

    public AutoResizeTextView(Context context) {
        this(context, null);
        init(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Defaults are 8 dp, 14 dp and 6 dp converted to pixels. XML values are read by their position
     * in attrsArray and override them: index 0 sets the padding, 1 the maximum and 2 the minimum.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.minTextSize = DensityUtil
                .dpToPx(context, 8.0F);
        this.maxTextSize = DensityUtil
                .dpToPx(context, 14.0F);
        this.widthPadding = DensityUtil
                .dpToPx(context, 6.0F);

        if (attrs != null) {
            int[] attrsArray = new int[]{
                    R.attr.vms, R.attr.t17, R.attr.g30,};
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            this.minTextSize = array.getDimension(2, this.minTextSize);
            this.maxTextSize = array.getDimension(1, this.maxTextSize);
            this.widthPadding = array.getDimension(0, this.widthPadding);
            array.recycle();
        }
    }

    public void setWidthPadding(float widthPadding) {
        this.widthPadding = widthPadding;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * Rounds each glyph width up before summing, so the total can exceed the true width; for
     * example, 3.2 and 4.0 give 8. Null or empty text gives 0.
     */
    public int measureTextWidth(final Paint paint, final String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float curTextSize = getTextSize();
        String str = getText().toString();
        Paint paint = getPaint();
        float strWidth = measureTextWidth(paint, str);
        // Example: size 20, text width 300 and limit 150 give 150 / (300 / 20) = 10, which keeps
        // the width per unit of size the same.
        if (strWidth > maxTextWidth) {
            // 按宽度比例缩小字号
            curTextSize = maxTextWidth / (strWidth / curTextSize);
        }
        // Clamping runs after scaling, so the minimum wins even when the text still overflows.
        if (curTextSize < minTextSize) {
            curTextSize = minTextSize;
        }
        if (curTextSize > maxTextSize) {
            curTextSize = maxTextSize;
        }
        String s = StringDecoder.decode(new byte[]{}, 116) + curTextSize;
        Logger
                .debug(StringDecoder.decode(new byte[]{}, 197), s);
        String s1 = StringDecoder2.decode(new byte[]{}, 100) + maxTextSize;
        Logger
                .debug(StringDecoder2.decode(new byte[]{}, 108), s1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, curTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Subtracts the padding from the spec's size; for example, 200 px minus a 12 px padding
        // gives 188. A size of 0 gives a negative limit, so the text falls to minTextSize.
        maxTextWidth = (int) (widthSize - widthPadding);
    }
}
