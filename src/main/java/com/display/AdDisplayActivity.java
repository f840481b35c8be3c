/*
 * Shows a view built elsewhere and handed over by ImageCache, and lasts only as long as that ad.
 * It finishes at once when there is no container. Otherwise it listens for the refresh broadcast,
 * whose action ImageCache builds from this context, and finishes itself when it arrives.
 */
package com.display;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.image.loader.ImageCache;
import app.util.toast.ViewUtil;

/**
 * The full-screen ad Activity (com.ads.AdShowActivity is this class): shows the ad view that ImageCache hands over
 * and closes on ImageCache's refresh broadcast; back does not close an ad.
 */
public class AdDisplayActivity extends Activity {
    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private boolean registered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Puts the window into immersive mode with the navigation bar hidden before the content is
        // created.
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        super.onCreate(savedInstanceState);
        View container = ImageCache.getContainer();
        if (container == null) {
            finish();
            return;
        }
        // A view can have only one parent, so the container is detached from any earlier one
        // before it becomes this content.
        ViewUtil.removeFromParent(container);
        setContentView(container);
        ContextCompat.registerReceiver(this, refresh, new IntentFilter(ImageCache.refreshAction(this)),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Records the registration so onDestroy unregisters only when onCreate got this far;
        // finishing early for a missing container skips both.
        registered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registered) {
            unregisterReceiver(refresh);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
