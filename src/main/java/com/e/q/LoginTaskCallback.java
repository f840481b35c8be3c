/*
 * Takes a login record, copies its fields into a new map and passes it, with the task's agent id,
 * to the manager's current resultListener.onLogin.
 */
package com.e.q;

import ad.callback.AdRecord;
import ad.callback.AdRecordListener;

import java.util.HashMap;

public class LoginTaskCallback implements AdRecordListener {
    public final LoginTask loginTask;

    public LoginTaskCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onRecord(AdRecord adRecord) {
        HashMap<String, String> result = new HashMap<>();
        adRecord.copyTo(result);
        SocialManager.getInstance().resultListener.onLogin(loginTask.agentId, result);
    }
}
