package ad.bridge.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class ChannelPlugin {
    public abstract boolean init(Context context);

    public void trackEvent(Context context, String eventName, HashMap<String, String> eventData) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double amount, double balance, int orderType);

    public abstract void pay(double amount, String orderNo, int count, double balance, int orderType);

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String userId);

    public abstract void event(Context context, String eventName, HashMap<String, String> eventData);
}
