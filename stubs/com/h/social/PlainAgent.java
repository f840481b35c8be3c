/*
 * Stand-in for a social sign-in agent (agent 1, the WeChat-style service; its SDK can't be had), listed in the shipped
 * agent list (assets/plugins/social) and loaded by SocialManager like any agent. It answers from its own state: the
 * account that its service would sign in (none until a test sets one, so sign-in fails), shares and invites answered
 * at once. Records are typed 0 when answered, 1 when refused; a refused record carries an empty map.
 */
package com.h.social;

import android.app.Activity;

import java.util.HashMap;

import ad.callback.AdRecord;
import ad.callback.AdRecordListener;

public class PlainAgent extends Agent {
    public static final int ID = 1;

    /** The account that the service signs in. */
    public HashMap<String, String> account;
    public boolean inited;
    public boolean logined;
    /** The activity last resumed (null once paused) and the pages opened (mini programs, the app, customer service). */
    public Activity resumed;
    public int opens;
    /** What the player was last asked to invite with. */
    public HashMap<String, String> invited;

    private AdRecord record(boolean answered, HashMap<String, String> info) {
        AdRecord record = new AdRecord(String.valueOf(ID), answered ? 0 : 1);
        record.setInfoMap(answered ? info : new HashMap<String, String>());
        return record;
    }

    @Override
    public int getAgentId() {
        return ID;
    }

    @Override
    public void initialize(Activity activity, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return true;
    }

    @Override
    public void login(AdRecordListener listener) {
        logined = account != null;
        listener.onRecord(record(logined, account));
    }

    @Override
    public void loginWithType(int type, AdRecordListener listener) {
        login(listener);
    }

    @Override
    public void logout() {
        logined = false;
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public AdRecord getLoginResult() {
        return logined ? record(true, account) : null;
    }

    @Override
    public AdRecord getUserInfo() {
        return getLoginResult();
    }

    @Override
    public void updateUserInfo(AdRecordListener listener) {
        listener.onRecord(record(logined, account));
    }

    @Override
    public void updateUserInfoWithType(AdRecordListener listener, int type) {
        updateUserInfo(listener);
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
        account = userInfo;
    }

    @Override
    public void share(HashMap<String, String> content, AdRecordListener listener) {
        listener.onRecord(record(inited, content));
    }

    @Override
    public void invite(HashMap<String, String> content, AdRecordListener listener) {
        invited = content;
        listener.onRecord(record(logined, content));
    }

    @Override
    public boolean isInviteEnabled() {
        return logined;
    }

    @Override
    public void askPeople(int type, String[] people, String title, String message, AdRecordListener listener) {
        HashMap<String, String> asked = new HashMap<>();
        for (String person : people) {
            asked.put(person, title);
        }
        listener.onRecord(record(logined, asked));
    }

    @Override
    public void launchMiniProgram(String programId, String path) {
        opens++;
    }

    @Override
    public void openApplication() {
        opens++;
    }

    @Override
    public void openWxCustomer(String corpId, String url, AdRecordListener listener) {
        opens++;
        listener.onRecord(record(true, new HashMap<String, String>()));
    }

    @Override
    public void onResume(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onPause(Activity activity) {
        resumed = null;
    }
}
