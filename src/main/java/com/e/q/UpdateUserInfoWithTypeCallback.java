/*
 * Takes the record from a typed user-info update, copies it into a new map and sends it with the
 * task's agent id to resultListener.onUserInfo, read at that moment.
 */
package com.e.q;

import ad.callback.AdRecord;
import ad.callback.AdRecordListener;

import java.util.HashMap;

public class UpdateUserInfoWithTypeCallback implements AdRecordListener {
    public final UpdateUserInfoTask updateUserInfoTask;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.updateUserInfoTask = updateUserInfoTask;
    }

    @Override
    public void onRecord(AdRecord adRecord) {
        HashMap<String, String> result = new HashMap<>();
        adRecord.copyTo(result);
        SocialManager.getInstance().resultListener.onUserInfo(updateUserInfoTask.agentId, result);
    }
}
