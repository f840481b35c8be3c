package com.selnedor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.config.codec.PrefsHelper;
import app.util.toast.DensityUtil;
import app.notice.startup.StartupNotice;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

public class NoticeActivity extends Activity {
    public String message;
    public TextView messageView;

    /**
     * @return 状态栏高度，获取失败默认给30dp状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 238));
            // 判断identifier是否有效
            // 根据identifier获取状态栏高度
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DensityUtil.dpToPx(this, 30);
        }
        return statusBarHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //targetSdk不低于28且系统为Android 8.x时不设置屏幕方向
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int requestedOrientation = StartupNotice.getInstance().getOrientation();
        if (targetSdkVersion < 28 || Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(requestedOrientation);
        } else {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 237));
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //y轴以顶部为原点
        attributes.gravity = Gravity.TOP;
        //X轴左右间距设为0
        attributes.horizontalMargin = 0;
        int margin = 0;
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //宽度全屏
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            //上下间距设为0
            attributes.verticalMargin = 0;
        } else {
            margin = getStatusBarHeight();
        }
        attributes.y = margin;
        window.setAttributes(attributes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bli);
        findViewById(R.id.ios).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 37));
        messageView = findViewById(R.id.jsl);
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 43));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dpToPx(this, 10);
            layoutParams.rightMargin = DensityUtil.dpToPx(this, 10);
            layoutParams.topMargin = DensityUtil.dpToPx(this, 2);
            messageView.setLayoutParams(layoutParams);
        }
        messageView.setText(message);
        PrefsHelper.putBoolean(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 253), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
