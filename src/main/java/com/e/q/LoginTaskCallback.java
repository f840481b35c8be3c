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
        adRecord.copyTo(new HashMap<>());
        throw null;
    }
}
