/*
 * Shows a full-width dialog-style screen that closes only through its oac button. Orientation and
 * fullscreen come from the StartupNotice singleton, back presses are ignored and touches are left
 * unhandled.
 */
package com.dialog;

import app.notice.startup.StartupNotice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.tz.hhpt.huawei.R;

public class DialogActivity extends app.base.BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        // These are applied before super.onCreate and setContentView, so the window starts in the
        // requested orientation and fullscreen state.
        setRequestedOrientation(StartupNotice.getInstance().getOrientation());
        StartupNotice.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.wc1);
        findViewById(R.id.oac).setOnClickListener(this);

        Window window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.oac) {
            finish();
        }
    }

    // Back is ignored; the dialog is closed only through its button.
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false skips Activity's default touch handling, which can close the window on
        // an outside touch.
        return false;
    }

}
