package ad.bridge.core;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.notice.startup.StartupNotice;
import app.core.singleton.SingletonBase;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.stats.MessageCallback;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class ModuleManager extends SingletonBase {
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();

    public ModuleManager() {
        timers.put(0, new UsageTimer());
    }

    public static ModuleManager getSingleton() {
        return (ModuleManager) SingletonBase.getInstance(ModuleManager.class);
    }

    public void notifyCreate() {
        if (this.timers.size() > 0) {
            Iterator<UsageTimer> it = this.timers.values().iterator();
            while (it.hasNext()) {
                it.next().onCreate();
            }
        }
    }

    public void event(String eventName, HashMap<String, String> eventData) {
        app.stats.StatsManager.getInstance().processPending(eventName, eventData);
    }

    public void notifyDestroy(Activity activity) {
        if (activity != null) {
            String className = activity.getLocalClassName();
            if (TextUtils.equals(className, StartupNotice.getInstance().getMainActivityName()) && this.timers.size() > 0) {
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 47));
                Iterator<UsageTimer> it = this.timers.values().iterator();
                while (it.hasNext()) {
                    it.next().onDestroy();
                }
            }
        }
    }

    public void notifyResume() {
        if (this.timers.size() > 0) {
            Iterator<UsageTimer> it = this.timers.values().iterator();
            while (it.hasNext()) {
                it.next().onResume();
            }
        }
    }

    public void notifyPause() {
        if (this.timers.size() > 0) {
            Iterator<UsageTimer> it = this.timers.values().iterator();
            while (it.hasNext()) {
                it.next().onPause();
            }
        }
    }

    public void registerMonitorListener(MessageCallback l) {
        app.stats.StatsManager.getInstance().setListener(l);
    }

    public void init() {
        app.stats.StatsManager.getInstance().loadTimes();
    }

    public void saveActiveFlag(int flag) {
        KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 203), flag);
    }
}
