/*
 * Runnable posted by SocialManager.login(int, int): when run, it finds the agent by id and calls
 * loginWithType with the stored type. An unknown id yields no result.
 */
package com.e.q;

import com.h.social.Agent;

public class LoginWithTypeTask implements Runnable {
    public final int agentId;
    public final int type;

    public LoginWithTypeTask(SocialManager socialManager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public void run() {
        Agent agent = SocialManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.loginWithType(this.type, new LoginWithTypeCallback(this));
        }
    }
}
