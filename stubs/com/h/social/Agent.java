/*
 * Stand-in for the base class of the social sign-in agents (com.h.social.Agent; a WeChat-style service among them),
 * whose SDK can't be had: the members SocialManager and its tasks call. Agents answer through AdRecordListener;
 * the activity hooks do nothing unless an agent needs them.
 */
package com.h.social;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import ad.callback.AdRecord;
import ad.callback.AdRecordListener;

public abstract class Agent {

    public abstract int getAgentId();

    /** Starts the agent; runs onReady once it can be used. */
    public abstract void initialize(Activity activity, Runnable onReady);

    public abstract boolean isInited();

    public abstract boolean isSupportSocialAgent();

    public abstract void login(AdRecordListener listener);

    public abstract void loginWithType(int type, AdRecordListener listener);

    public abstract void logout();

    public abstract boolean isLogined();

    public abstract AdRecord getLoginResult();

    public abstract AdRecord getUserInfo();

    public abstract void updateUserInfo(AdRecordListener listener);

    public abstract void updateUserInfoWithType(AdRecordListener listener, int type);

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void share(HashMap<String, String> content, AdRecordListener listener);

    public abstract void invite(HashMap<String, String> content, AdRecordListener listener);

    public abstract boolean isInviteEnabled();

    public abstract void askPeople(int type, String[] people, String title, String message, AdRecordListener listener);

    public abstract void launchMiniProgram(String programId, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String corpId, String url, AdRecordListener listener);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
