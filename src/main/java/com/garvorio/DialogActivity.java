/*
 * Shows a layout as a centered, full-width dialog window whose two buttons both close it, while
 * the back key and outside taps leave it open.
 */
package com.garvorio;

import app.notice.startup.StartupNotice;
import app.base.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tz.hhpt.huawei.R;

public class DialogActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aw1 || v.getId() == R.id.exv) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and fullscreen come from the shared StartupNotice singleton and are applied
        // before super.onCreate.
        setRequestedOrientation(StartupNotice.getInstance().getOrientation());
        StartupNotice.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l0q);
        findViewById(R.id.aw1).setOnClickListener(this);
        findViewById(R.id.exv).setOnClickListener(this);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    // The back key is ignored; the dialog closes only through its buttons
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning false without calling super skips Activity's default handling, which can finish a
     * dialog-styled activity when it is touched outside its window.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
