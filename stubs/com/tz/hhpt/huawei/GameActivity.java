/*
 * Stand-in for the game, the host program that ships this SDK: its launcher does only what a game does with the SDK.
 * It asks for the player's consent, starts the SDK once given (leaves on refusal), hands intents and results on,
 * and shows a plain screen.
 */
package com.tz.hhpt.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;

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
}
