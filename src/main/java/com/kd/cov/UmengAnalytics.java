/*
 * Adapts the app's analytics interface to the Umeng SDK, forwarding page, profile, event and
 * game-economy calls to MobclickAgent and UMGameAgent. applicationOnCreate pre-initialises Umeng
 * with a manifest metadata value and the channel from ChannelReader, and init then runs
 * Analytics.init once and sets the inited flag. Only onResume, onPause and onDestroy check that
 * flag; the other forwarding methods call the SDK regardless. The three event overloads funnel
 * into the map version, which builds base parameters, may turn one field into an integer, and
 * sends the result as an event object.
 */
package com.kd.cov;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.analytics.AnalyticsAdapter;
import app.analytics2.Analytics;
import app.config.codec.SystemUtils;
import app.config.codec.ChannelReader;
import app.config.codec.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsAdapter {
    private static final String TAG = null;
    /**
     * Set by init and never cleared in this class, so the session hooks stay silent until init has
     * run.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application,
                            SystemUtils.getMetaDataString(application,
                                                             StringDecoder2.decode(new byte[]{}, 194)),
                            ChannelReader.readChannel(application));
    }

    /**
     * Returns a two-element array of device id and MAC; both stay null when context is null, and
     * if the id lookup throws, the MAC lookup is skipped and both elements remain null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {

            }
        }
        return deviceInfo;
    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public boolean init(Context context) {
        // Repeated calls skip Analytics.init but still set the flag and return true.
        if (!inited) {
            Analytics.init(context);
        }

        inited = true;
        return true;
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPageStart(String s) {
        MobclickAgent.onPageStart(s);
    }

    @Override
    public void onPageEnd(String s) {
        MobclickAgent.onPageEnd(s);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Destroy is mapped to Umeng's process-kill call rather than to a per-activity end.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void profileSignIn(String s) {
        MobclickAgent.onProfileSignIn(s);
    }

    @Override
    public void profileSignIn(String s, String s1) {
        MobclickAgent.onProfileSignIn(s, s1);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void event(Context context, String event) {
        // The cast selects the HashMap overload, so a null map reaches Analytics.buildBaseParams.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String event, String value) {
        HashMap<String, String> bm = new HashMap<String, String>();
        // The event name doubles as the only parameter key, so event(ctx, "x", "y") passes {x=y}
        // on to the map overload.
        bm.put(event, value);
        event(context, event, bm);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> values) {
        // The map built here from values, not values itself, is what gets logged and sent.
        HashMap map = Analytics.buildBaseParams(values);
        Logger.logNote(StringDecoder.decode(new byte[]{}, 192),
                       StringDecoder2.decode(new byte[]{}, 7) + event +
                       StringDecoder2.decode(new byte[]{}, 148) + map);
        // For one event name, when a given key is present, a string value is read, a key is
        // removed and the value is stored as an Integer; parseInt runs after the remove, so a
        // non-numeric or null value prints a trace and leaves the removal in place.
        if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 203))) {
            if (map.containsKey(StringDecoder2.decode(new byte[]{}, 79))) {
                try {
                    String s = (String) map.get(StringDecoder.decode(new byte[]{}, 59));
                    map.remove(StringDecoder.decode(new byte[]{}, 123));
                    map.put(StringDecoder.decode(new byte[]{}, 73), Integer.parseInt(s));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        // An empty map is sent as null instead of as an empty object.
        if (map.size() == 0) {
            MobclickAgent.onEventObject(context, event, null);
        } else {
            MobclickAgent.onEventObject(context, event, map);
        }
    }

    @Override
    public void eventValue(Context context, String s, HashMap<String, String> hashMap, int i) {
        // Unlike event, the map goes straight to Umeng with no base parameters added.
        MobclickAgent.onEventValue(context, s, hashMap, i);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    /**
     * 关卡开始统计
     */
    @Override
    public void startLevel(String s) {
        UMGameAgent.startLevel(s);
    }

    /**
     * 关卡成功统计
     */
    @Override
    public void finishLevel(String s, String s1) {
        UMGameAgent.finishLevel(s);
    }

    /**
     * 关卡失败统计
     */
    @Override
    public void failLevel(String s, String s1) {
        UMGameAgent.failLevel(s);
    }

    /**
     * 游戏充值统计
     */
    @Override
    public void pay(double cash, double coin, int source) {
        // The app's source id is remapped by convertPayType before Umeng sees it.
        UMGameAgent.pay(cash, coin, convertPayType(source));
    }

    /**
     * 游戏充值统计
     */
    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(source));
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    /**
     * 游戏虚拟币使用统计
     */
    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    /**
     * 等级统计
     */
    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    /**
     * 游戏虚拟币奖励统计
     */
    @Override
    public void bonus(double coin, int source) {
        // Unlike pay, the source is passed through without convertPayType.
        UMGameAgent.bonus(coin, source);
    }

    /**
     * 道具奖励统计
     */
    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    /**
     * 友盟的支付类别与原来的支付类型ID不同，进行转换
     */
    private static int convertPayType(int type) {
        // Types 1 to 29 become 21 to 49 and types 100 to 149 become 50 to 99, so 5 gives 25 and
        // 120 gives 70; every other type falls back to 1.
        int ret = 1;
        if (type >= 1 && type <= 29) {
            ret = +type + 20;
        } else if (type >= 100 && type < 150) {
            ret = +type + 50 - 100;
        }
        // Both branches above already land within 1 to 99, so this check only keeps that bound if
        // the ranges change.
        if (ret <= 0 || ret >= 100) {
            //如果获得的值不在1-99之间，认为是错误的
            ret = 1;
        }
        return ret;
    }

}
