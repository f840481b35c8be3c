package com.quadalin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class FullscreenActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏底部虚拟导航栏
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        super.onCreate(savedInstanceState);
        getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 5));
        new FrameLayout(this);
        getPackageManager().hasSystemFeature(StringDecoder.decode(new byte[]{}, 83));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 屏蔽系统返回操作
     */
    @Override
    public void onBackPressed() {
    }
}
