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
        adRecord.copyTo(new HashMap<>());
        throw null;
    }
}
