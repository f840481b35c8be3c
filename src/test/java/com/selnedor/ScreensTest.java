/*
 * Tests small activities. NoticeActivity shows the message from its intent, records a flag in
 * PrefsHelper, and finishes on its close button or an outside touch. Two dialog activities and a
 * fullscreen activity ignore back, and the two dialog activities finish only through their
 * buttons.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.codec.PrefsHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void theNoticeBarShowsItsMessageAndClosesOnItsButtonOrAnOutsideTouch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra(StringDecoder2.decode(new byte[]{}, 37), "Maintenance at 2:00");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertEquals("Maintenance at 2:00", ((TextView) notice.findViewById(R.id.jsl)).getText().toString());
        // Showing the notice stores true under a preferences key. It is read back with a default
        // of false, so a missing write fails the test.
        assertTrue(PrefsHelper.getBoolean(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 253), false));
        notice.findViewById(R.id.ios).performClick();
        assertTrue(notice.isFinishing());

        // A fresh activity from the same intent tests the outside touch separately, because the
        // first one is already finishing.
        NoticeActivity touched = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        // An ACTION_OUTSIDE event is passed straight to onTouchEvent, as a touch beyond the bar's
        // window would arrive.
        touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(touched.isFinishing());
    }

    @Test
    public void theDialogPagesCloseOnlyByTheirButtons() {
        Activity first = Robolectric.buildActivity(com.dialog.DialogActivity.class).setup().get();
        // Back is pressed directly; the activity must stay open until its own button is clicked.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        first.findViewById(R.id.oac).performClick();
        assertTrue(first.isFinishing());

        Activity second = Robolectric.buildActivity(com.garvorio.DialogActivity.class).setup().get();
        second.onBackPressed();
        assertFalse(second.isFinishing());
        second.findViewById(R.id.exv).performClick();
        assertTrue(second.isFinishing());

        // The fullscreen activity is only checked for ignoring back; no close button is pressed.
        Activity fullscreen = Robolectric.buildActivity(com.quadalin.FullscreenActivity.class).setup().get();
        fullscreen.onBackPressed();
        assertFalse(fullscreen.isFinishing());
    }
}
