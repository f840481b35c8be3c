package app.analytics;

import android.content.Context;

import java.util.HashMap;

/** Where the SDK hands events and the privilege channel switch to, once a host sets them. */
public class Analytics {
    public static Tracker tracker;
    public static Callback callback;

    public interface Tracker {
        void track(Context context, String event, HashMap<String, String> info);
    }

    public interface Callback {
        void setPrivilegeChannel(boolean privileged);
    }
}
