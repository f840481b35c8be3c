package com.hook;

/** The hook point that the channel-plugin hub runs at its init, before it loads its plugin classes; none is set in this app. */
public final class InitHook {
    public static Runnable hook;

    public static void run() {
        if (hook != null) {
            hook.run();
        }
    }
}
