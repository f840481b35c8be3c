/*
 * Checks that AutoResizeTextView reads its width padding and its maximum and minimum text sizes
 * from attributes, and that drawing fits the text size between them. Native graphics mode gives
 * real text measurement, so the width checks mean something.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tz.hhpt.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The text shrinks to fit its width, between the minimum and maximum sizes its attributes give. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {
    @Test
    public void textSizeFitsTheWidthWithinItsBounds() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vms, "4px").addAttribute(R.attr.t17, "10px").addAttribute(R.attr.g30, "6px").build();
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(), attrs);
        // The attributes 4px, 10px and 6px are read as floats into padding, maximum and minimum.
        assertEquals("4.0 10.0 6.0", view.widthPadding + " " + view.maxTextSize + " " + view.minTextSize);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        view.setText("short");
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // onDraw is called directly on a small canvas because that is where the size is fitted.
        view.onDraw(canvas);
        assertEquals(10f, view.getTextSize(), 0.01f);  // capped at the maximum

        view.setText("a much longer line of text than fits");
        // 4px wide minus 4px padding leaves no room, so the size stops at the 6px floor instead of
        // going lower.
        view.measure(View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.onDraw(canvas);
        assertEquals(6f, view.getTextSize(), 0.01f);  // no smaller than the minimum
    }
}
