/*
 * Base class for analytics back ends. It declares Application and Activity lifecycle hooks, event
 * reporting, level progress, economy calls (pay, buy, bonus, use) and sign-in calls. Subclasses
 * must implement the abstract methods. The page, account, first-launch and common or custom
 * parameter hooks have empty bodies, so a back end overrides only the ones it supports.
 */
package app.core.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {

    public abstract void use(String item, int amount, double price);

    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean debug);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    /**
     * Does nothing by default, as does onPageEnd.
     */
    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public abstract void onDestroy(Activity activity);

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {

    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String paramName) {
    }

    /**
     * Like the map form of event, but with an integer value attached to the event.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int value);

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * One overload takes a plain coin amount; the other takes an item with an amount and unit
     * price. Both carry an integer source.
     */
    public abstract void bonus(double coin, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> attributes);

    public abstract void failLevel(String level, String cause);

    public abstract void finishLevel(String level, String duration);

    /**
     * Cash paid for coins, or cash paid for an item with an amount and price; each carries a
     * source code.
     */
    public abstract void pay(double cash, double coin, int source);

    public abstract void pay(double cash, String item, int amount, double price, int source);

    public abstract void profileSignIn(String provider);

    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    /**
     * Receives the GL10 handle of an OpenGL ES context.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

}
