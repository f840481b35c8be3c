/*
 * Runnable posted by SocialManager.updateUserInfo(int, int). When run, it finds the agent by id;
 * type 0 calls updateUserInfo and any other type calls updateUserInfoWithType. An unknown id
 * yields nothing.
 */
package com.e.q;

import com.h.social.Agent;

public class UpdateUserInfoTask implements Runnable {
    public final int agentId;
    public final int type;

    public UpdateUserInfoTask(SocialManager socialManager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public void run() {
        Agent agent = SocialManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            int i = this.type;
            if (i == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfoWithType(new UpdateUserInfoWithTypeCallback(this), i);
            }
        }
    }
}
