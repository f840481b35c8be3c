package app.analytics;

import android.content.Context;

import com.solmetor.e.TZOR;

import java.util.HashMap;

/**
 * Where the SDK hands events and the privilege channel switch to. Events go to the analytics hub (track has the form
 * of TZOR.event); the privilege channel switch goes to a host, once one sets the callback.
 */
public class Analytics {
    public static Tracker tracker = (context, event, info) -> TZOR.getInstance().event(context, event, info);
    public static Callback callback;

    public interface Tracker {
        void track(Context context, String event, HashMap<String, String> info);
    }

    public interface Callback {
        void setPrivilegeChannel(boolean privileged);
    }
}
