/*
 * Collects analytics events, decides whether each one may be reported, enriches it with shared
 * parameters, caches it and writes it to a local log that is uploaded in batches. init must run
 * first because it stores the context and starts the config, clock, database, cache and timer
 * helpers that later calls use. reportEvent calls shouldSkipReport, then fillCommonParams, then
 * the cache and uploader. Activity pause and resume callbacks share foregroundStartTime to measure
 * foreground time, which is sent when a qualifying activity pauses.
 */
package app.analytics.report;

import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.ServerClock;
import device.info.DeviceInfo;
import app.analytics.config.ConfigStore;
import app.db.LogUploader;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 埋点上报管理器，供外部调用
 */
public class ReportManager {

    /**
     * Lazily created shared instance, returned by getInstance.
     */
    public static ReportManager instance;
    public Context context;
    /**
     * Start of the current foreground span on the server clock; 0 means no span is open, so resume
     * and foreground calls only set it when it is 0.
     */
    public long foregroundStartTime = 0L;
    public long lastActiveTime = 0L;

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * 初始化埋点系统
     */
    public void init(Context context) {
        Logger.logNote(TextDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 33));
        this.context = context;
        // The steps run in order inside one try, so a Throwable from any step skips every step
        // after it and is only logged.
        try {
            ConfigStore.getInstance().saveInt(StringDecoder.decode(new byte[]{}, 54), 0);
            // 预拉取配置
            RemoteConfig.getInstance().refreshAsync();
            // 初始化时间管理器
            ServerClock.getInstance().syncTime();
            // 启动本地日志存储
            LogUploader.getInstance().initDb(context);
            ConfigStore.getInstance().requestConfig();
            // 加载设备信息
            DeviceInfo.getInstance().loadDeviceInfo();
            // 加载缓存事件
            ReportCache.getInstance().loadFromPrefs();
            // 启动上报调度器
            ReportTimer.getInstance().startReporting();
            // 加载额外参数
            ConfigStore.getInstance().loadExtraParams();
            // 加载本地参数
            ConfigStore.getInstance().loadLocalParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[]{}, 111), TextDecoder.decode(new byte[]{}, 90) + e);
        }
    }

    /**
     * 上报事件
     */
    public synchronized void reportEvent(String eventName, Map<String, Object> params) {
        // Every Throwable from the checks, caching or saving is caught here, so a failing event is
        // dropped without reaching the caller.
        try {
            // The skip check runs before params is replaced with an empty map, so shouldSkipReport
            // may receive null.
            if (shouldSkipReport(eventName, params)) {
                return;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            // Only for these two decoded event names, ConfigStore's report parameters are merged
            // in before the common ones, so a common key with the same name overwrites them.
            if (StringDecoder.decode(new byte[]{}, 227).equals(eventName) || TextDecoder.decode(new byte[]{}, 85).equals(eventName)) {
                params.putAll(ConfigStore.getInstance().buildReportParams(eventName, 0));
            }
            // 自动添加公共参数
            fillCommonParams(eventName, params);
            // 写入缓存
            ReportCache.getInstance().handleEvent(eventName, params);
            // 保存到本地日志
            LogUploader.getInstance().saveRecord(eventName, new org.json.JSONObject(params).toString());
            // 检查是否需要上报
            if (LogUploader.getInstance().getRecordCount() >= 30) {
                LogUploader.getInstance().upload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of two decoded values by how long ago a stored timestamp was. With no stored
     * value, lastTime is 0 and timeDiff is the full current epoch time, which is well over a day.
     */
    public String getDailyKey() {
        long currentTime = ServerClock.getInstance().getNow().getTime();
        long lastTime = KeyValueStore.getLong(TextDecoder.decode(new byte[]{}, 154), 0L);
        long timeDiff = currentTime - lastTime; // 当前时间与记录时间之差（毫秒）

        String currentNum;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; the comparison is inclusive, so exactly one day
        // counts as expired.
        if (timeDiff >= 24 * 60 * 60 * 1000L) { // 超过 24 小时
            currentNum = TextDecoder.decode(new byte[]{}, 85);
        } else {
            currentNum = TextDecoder.decode(new byte[]{}, 148);
        }
        return currentNum;
    }

    /**
     * Three checks in this order, with the first match winning: a report policy of 0 blocks
     * everything; a stored string equal to a decoded value blocks events RemoteConfig does not
     * allow; a list match records the event with RemoteConfig and blocks normal reporting.
     */
    public boolean shouldSkipReport(String eventName, Map<String, Object> params) {
        if (ConfigStore.getInstance().getReportPolicy() == 0) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 109));
            return true; // 不让上报
        }
        String currentNum;
        currentNum = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 29), "");
        if (StringDecoder.decode(new byte[]{}, 255).equals(currentNum) && !RemoteConfig.getInstance().isAllowed(eventName)) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 234), eventName + StringDecoder.decode(new byte[]{}, 97) + currentNum + TextDecoder.decode(new byte[]{}, 172));
            return true;
        }
        int listType = RemoteConfig.getInstance().matchList(eventName);
        // matchList returns -1 when the event is in no list.
        if (listType != -1) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 18) + eventName + StringDecoder.decode(new byte[]{}, 118) + params);
            RemoteConfig.getInstance().recordEvent(listType, eventName, params);
            return true;
        }
        return false;
    }

    public void onActivityPaused(Activity activity) {
        Logger.logNote(StringDecoder.decode(new byte[]{}, 72), TextDecoder.decode(new byte[]{}, 254) + activity.getLocalClassName());
        // Only IBase activities close a foreground span and trigger an upload; others are only
        // logged.
        if (activity instanceof IBase) {
            Logger.logNote(TextDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 213) + foregroundStartTime);
            // Locks on this, the same monitor reportEvent uses, so reading and clearing the start
            // time is atomic with respect to event reporting.
            synchronized (this) {
                if (foregroundStartTime > 0L) {
                    // For example, a start at 1,000,000 and now at 1,045,000 gives 45,000 ms.
                    int foregroundMillis = (int) (ServerClock.getInstance().getNow().getTime() - foregroundStartTime);
                    // Cleared before sending, so a second pause without a resume sends nothing.
                    foregroundStartTime = 0L;
                    // A non-positive difference, such as from a clock that moved backwards, is not
                    // sent.
                    if (foregroundMillis > 0) {
                        ReportCache.getInstance().sendReport(foregroundMillis);
                    }
                }
            }
            // 触发上传
            LogUploader.getInstance().upload();
        }
    }

    public void stopReporting() {
        ReportTimer.getInstance().stopReporting();
    }

    public void sendEvent(String eventId, HashMap<String, String> params) {
        ConfigStore.getInstance().sendEvent(eventId, params);
    }

    public void markFirstLaunch() {
        long start = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 115), 0L);
        if (start == 0L) {
            KeyValueStore.putLong(TextDecoder.decode(new byte[]{}, 163), ServerClock.getInstance().getNow().getTime());
        }
    }

    /**
     * Goes through reportEvent, so results are subject to the same skip rules and common
     * parameters as other events.
     */
    public void reportResult(int type, String resultCode, String resultMessage) {
        HashMap<String, Object> params = ReportCache.getInstance().buildRecord(type, resultCode, resultMessage);
        reportEvent(StringDecoder.decode(new byte[]{}, 0), params);
    }

    public void onActivityResumed(Activity activity) {
        Logger.logNote(TextDecoder.decode(new byte[]{}, 115), TextDecoder.decode(new byte[]{}, 189) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Keeps an already open span, so a start set earlier by onAppForeground is not
            // overwritten.
            if (foregroundStartTime == 0L) {
                foregroundStartTime = ServerClock.getInstance().getNow().getTime();
            }
        }
    }

    public void onAppForeground() {
        // Updated on every call, unlike foregroundStartTime, which is only set when no span is
        // open.
        lastActiveTime = ServerClock.getInstance().getNow().getTime();
        if (foregroundStartTime == 0L) {
            foregroundStartTime = ServerClock.getInstance().getNow().getTime();
        }
    }

    public void mergeExtraParams(String paramList) {
        ConfigStore.getInstance().mergeExtraParams(paramList);
    }

    /**
     * 填充公共参数
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        // Each call adds a random UUID, and each counter is incremented by 1, so every stored
        // record gets fresh values.
        params.put(TextDecoder.decode(new byte[]{}, 63), eventName);
        params.put(TextDecoder.decode(new byte[]{}, 174), ServerClock.getInstance().getNow().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 41), java.util.UUID.randomUUID().toString());
        params.put(TextDecoder.decode(new byte[]{}, 51), ConfigStore.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 227), 1));
        params.put(TextDecoder.decode(new byte[]{}, 69), ConfigStore.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 216), 1));
        // Stored as 1 or 0 so the log shows whether the server clock had synced when the event was
        // made.
        params.put(StringDecoder.decode(new byte[]{}, 31), ServerClock.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 161), ServerClock.getInstance().getElapsedRealtime());
        HashMap globalParams = ConfigStore.getInstance().localParams;
        if (globalParams != null && globalParams.size() > 0) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 139), TextDecoder.decode(new byte[]{}, 154) + globalParams);
            // Merged last, so these values replace any common parameter with the same key.
            params.putAll(globalParams);
        }
    }

    public void saveAccountId(String accountId) {
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 228), accountId);
    }

    public void markActivity() {
        ConfigStore.getInstance().markActivity();
    }

    /**
     * Passes the map to ConfigStore; fillCommonParams reads ConfigStore's localParams when
     * building each event.
     */
    public void setGlobalParams(Map<String, Object> params) {
        ConfigStore.getInstance().setLocalParams(params);
    }

}
