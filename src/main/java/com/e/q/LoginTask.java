/*
 * Runnable posted by SocialManager.login(int): when run, it looks up the agent by id and starts
 * its login, reporting through LoginTaskCallback.
 */
package com.e.q;

import com.h.social.Agent;

public class LoginTask implements Runnable {
    public final int agentId;

    public LoginTask(SocialManager socialManager, int agentId) {
        this.agentId = agentId;
    }

    @Override
    public void run() {
        Agent agent = SocialManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.login(new LoginTaskCallback(this));
        }
    }
}
