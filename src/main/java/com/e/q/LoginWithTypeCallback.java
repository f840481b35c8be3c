/*
 * Takes a typed-login record, copies it into a new map and sends it with the task's agent id to
 * resultListener.onLogin. The listener is read when the record arrives.
 */
package com.e.q;

import ad.callback.AdRecord;
import ad.callback.AdRecordListener;

import java.util.HashMap;

public class LoginWithTypeCallback implements AdRecordListener {
    public final LoginWithTypeTask loginWithTypeTask;

    public LoginWithTypeCallback(LoginWithTypeTask loginWithTypeTask) {
        this.loginWithTypeTask = loginWithTypeTask;
    }

    @Override
    public void onRecord(AdRecord adRecord) {
        HashMap<String, String> result = new HashMap<>();
        adRecord.copyTo(result);
        SocialManager.getInstance().resultListener.onLogin(loginWithTypeTask.agentId, result);
    }
}
