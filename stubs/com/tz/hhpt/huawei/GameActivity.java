/*
 * Stand-in for the game, the host program that ships this SDK: its launcher does only what a game does with the SDK.
 * It asks for the player's consent, starts the SDK once given (leaves on refusal), hands intents and results on,
 * shows a plain screen, and asks the SDK for ads.
 */
package com.tz.hhpt.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;

import ads.core.AdViewHost;
import ads.core.NativeAdDispatcher;
import app.ad.manager.AdManager;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;
import app.lifecycle.bridge.AppInfo;
import app.lifecycle.bridge.SdkBootstrap;
import app.privacy.ConsentCallback;
import app.privacy.PrivacyHelper;

public class GameActivity extends Activity implements IInApp, IBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setText("Game");
        setContentView(screen);
        PrivacyHelper.launchPrivacyPage(this, 0, new ConsentCallback() {
            @Override
            public void onAccepted() {
                SdkBootstrap.init2(GameActivity.this, new AppInfo.Builder().build());
            }

            @Override
            public void onRejected() {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkBootstrap.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkBootstrap.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    /** Asks the SDK to load an ad of one format (fullscreen, interstitial, video, native, banner, splash, template) for a slot. */
    public void loadAd(String format, AdConfig session) {
        AdManager ads = AdRuntime.getManager().getAds();
        if ("fullscreen".equals(format)) ads.loadFullScreen(session);
        else if ("interstitial".equals(format)) ads.loadInterstitial(session);
        else if ("video".equals(format)) ads.loadVideo(session);
        else if ("native".equals(format)) ads.loadNative(session);
        else if ("banner".equals(format)) ads.loadBanner(session, AdRuntime.getManager().createAdViewHost(session));
        else if ("splash".equals(format)) ads.loadSplash(session);
        else if ("template".equals(format)) ads.loadTemplate(session);
    }

    /** Shows the slot's loaded ad (a banner shows as it loads). */
    public void showAd(String format, AdConfig session) {
        AdManager ads = AdRuntime.getManager().getAds();
        AdViewHost host = AdRuntime.getManager().createAdViewHost(session);
        if ("fullscreen".equals(format)) ads.showFullScreen(session, host);
        else if ("interstitial".equals(format)) ads.showInterstitial(session, host);
        else if ("video".equals(format)) ads.showVideo(session, host);
        else if ("native".equals(format)) ads.showNative(session, host);
        else if ("template".equals(format)) {
            NativeAdDispatcher.getInstance().putNativeData(session.getId(), session.getBanner());
            NativeAdDispatcher.getInstance().dispatchNativeAd(session, host);
        }
    }
}
