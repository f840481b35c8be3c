/*
 * Holds one shared set of analytics settings. These are two parameter maps stored as JSON text
 * through KeyValueStore, a user id and config version filled in by an asynchronous config request,
 * and stored numeric settings read back with fixed defaults. The load methods merge stored JSON
 * into the maps. mergeExtraParams and setLocalParams change a map and then call the matching save
 * method to write it back. sendEvent and buildReportParams shape event data for ReportManager,
 * reading timing state from ServerClock, EventReporter and SessionTimer. Callers that go through
 * getInstance share this state.
 */
package app.analytics.config;

import app.text.decode.ConstantStrings;
import app.analytics.report.ReportManager;
import app.session.SessionTimer;
import http.client.HttpClientManager;
import http.client.HttpHelper;
import http.client.HttpResponse;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.StringConstants;
import app.config.codec.ServerClock;
import app.lifecycle.bridge.EventReporter;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.xpyrot.obfwin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigStore {
    /**
     * Empty until the requestConfig callback stores the value read from the response's nested data
     * object; every parse that reaches it overwrites it.
     */
    public String userId = "";
    /**
     * Filled by the same callback as userId, but read from the top-level response object rather
     * than the nested one.
     */
    public String configVersion = "";
    /**
     * Set lazily by getInstance; both the field and the constructor are public, so other instances
     * can exist alongside it.
     */
    public static ConfigStore _instances;

    /**
     * Values keep the types JSONObject.get returns, so nested data stays JSONObject or JSONArray
     * instances rather than Java maps or lists.
     */
    public HashMap<String, Object> extraParams;
    /**
     * Replaced as a whole by setLocalParams, while this class only adds or overwrites keys in
     * extraParams.
     */
    public HashMap<String, Object> localParams;

    /**
     * Neither map is reassigned anywhere in this class, so the null checks in the save methods do
     * not fire for instances built here.
     */
    public ConfigStore() {
        this.extraParams = new HashMap<String, Object>();
        this.localParams = new HashMap<String, Object>();
    }

    /**
     * Creates the instance on the first call and returns that object afterwards; the check and
     * assignment run without a lock.
     */
    public static ConfigStore getInstance() {
        if (null == _instances) {
            _instances = new ConfigStore();
        }

        return _instances;
    }

    /**
     * Inflates GZIP data through a 1024-byte buffer until read returns -1. It returns null when a
     * failure happens before toByteArray, including a null argument. The success path closes the
     * streams after the try. The failure path closes them inside the catch and returns early. A
     * failure while logging closes them and rethrows that error.
     */
    public static byte[] decompress(byte[] data) {
        // 解压缩
        ByteArrayInputStream bais = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            bais = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            baos = new ByteArrayOutputStream();
            int len;
            while ((len = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, len);
            }
            // Taken before flush, so a failure in flush still returns the full inflated bytes
            // through the catch path.
            result = baos.toByteArray();

            baos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger.logDebug(StringDecoder2.decode(new byte[] {}, 207), StringDecoder.decode(new byte[] {}, 213) + e);
            } catch (Throwable logError) {
                try {
                    if (null != baos) {
                        baos.close();
                    }
                    if (null != gzip) {
                        gzip.close();
                    }
                    if (null != bais) {
                        bais.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.logDebug(StringDecoder.decode(new byte[] {}, 9), StringDecoder.decode(new byte[] {},
                        198) + closeError);
                }
                throw logError;
            }
            // Reached when logging succeeded; result is still null unless the exception came after
            // toByteArray.
            try {
                if (null != baos) {
                    baos.close();
                }
                if (null != gzip) {
                    gzip.close();
                }
                if (null != bais) {
                    bais.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.logDebug(StringDecoder.decode(new byte[] {}, 165), StringDecoder2.decode(new byte[] {},
                    244) + closeError);
            }
            return result;
        }
        // Only the success path gets here, where all three streams were created, so no null checks
        // are needed.
        try {
            baos.close();
            gzip.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[] {}, 0), StringDecoder2.decode(new byte[] {},
                42) + e);
        }
        return result;
    }

    /**
     * 保存额外参数
     */
    public void saveExtraParams() {
        // Writes only when the map has entries, so an emptied map leaves the previously stored
        // JSON in place.
        if (this.extraParams != null && this.extraParams.size() > 0) {
            final JSONObject jsonObject = new JSONObject(this.extraParams);
            KeyValueStore.putString(StringDecoder.decode(new byte[] {}, 60), jsonObject.toString());
        }
    }

    /**
     * 获取渠道名
     */
    public String getChannelName() {
        // A stored empty string and a missing key both fall back to the default channel.
        String name = KeyValueStore.getString(StringDecoder2.decode(new byte[] {}, 118), "");
        if (TextUtils.isEmpty(name)) {
            name = ConstantStrings.DEFAULT_CHANNEL;
        }
        return name;
    }

    /**
     * 获取配置文件
     */
    public void requestConfig() {
        // 返回值未使用
        StringDecoder2.decode(new byte[] {}, 95);

        // A missing nested data object throws inside the try, so neither field changes. Missing
        // string fields become empty strings through optString. An empty body is only logged.
        HttpClientManager.getInstance().postAsyncForm(StringDecoder.decode(new byte[] {},
            21), null, new HttpHelper.ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        JSONObject dataObject = jsonObject.getJSONObject(StringDecoder2.decode(new byte[]
                            {}, 3));
                        userId = dataObject.optString(StringDecoder2.decode(new byte[] {}, 68));
                        configVersion = jsonObject.optString(StringDecoder2.decode(new byte[] {},
                            191));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logDebug(StringDecoder.decode(new byte[] {}, 30), StringDecoder.decode(new byte[] {},
                            146) + e.getMessage());
                    }
                } else {
                    Logger.logNote(StringDecoder.decode(new byte[] {}, 3), StringDecoder.decode(new byte[] {},
                        96));
                }
            }
        }, StringDecoder.decode(new byte[] {}, 168));

    }

    /**
     * 读取存储 app_key
     */
    public String getAppKey() {
        // The fallback is not stored, so every call that finds no stored key repeats the
        // obfwin.encryptParams call.
        String key = KeyValueStore.getString(StringDecoder.decode(new byte[] {}, 7), "");
        if (TextUtils.isEmpty(key)) {
            key = obfwin.encryptParams(StringDecoder2.decode(new byte[] {}, 20), StringDecoder2.decode(new byte[] {},
                172));
        }
        return key;
    }

    /**
     * 保存本地参数
     */
    public void saveLocalParams() {
        // As in saveExtraParams, an empty map does not overwrite stored data.
        if (this.localParams != null && this.localParams.size() > 0) {
            final JSONObject jsonObject = new JSONObject(this.localParams);
            KeyValueStore.putString(StringDecoder.decode(new byte[] {}, 220),
                jsonObject.toString());
        }
    }

    /**
     * 合并新的参数
     * 
     * @param param_list JSON 格式的参数
     */
    public void mergeExtraParams(final String param_list) {
        Logger.logNote(StringDecoder2.decode(new byte[] {}, 207), StringDecoder2.decode(new byte[] {},
            125) + param_list);
        try {
            // Input keys overwrite entries of the same name and other entries stay. Malformed JSON
            // throws in the constructor before anything is merged, which also skips the save
            // below.
            if (!TextUtils.isEmpty(param_list)) {
                final JSONObject jsonObject = new JSONObject(param_list);
                final Iterator<String> keys = jsonObject.keys();
                String key;
                Object value;
                while (keys.hasNext()) {
                    key = keys.next();
                    value = jsonObject.get(key);
                    this.extraParams.put(key, value);
                    Logger.logNote(StringDecoder.decode(new byte[] {}, 237), StringDecoder.decode(new byte[] {},
                        166) + key + StringDecoder.decode(new byte[] {}, 125) + value);
                }
            }
            // Runs even for empty input, which rewrites the stored JSON from the current map when
            // that map has entries.
            this.saveExtraParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[] {}, 189), StringDecoder2.decode(new byte[] {},
                79) + e);
        }

    }

    /**
     * 构建上报参数
     * 
     * @param eventName
     * @param start_time 为 0 时按启动时间计算
     * @return
     */
    public HashMap<String, Object> buildReportParams(final String eventName, int start_time) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Difference between the server clock and ReportManager's last activity value, clamped to
        // zero when the clock is behind that value.
        int diffTime = (int) (ServerClock.getInstance().getNow().getTime() - ReportManager.getInstance().lastActiveTime);
        if (diffTime < 0)
            diffTime = 0;
        params.put(StringDecoder.decode(new byte[] {}, 132), diffTime);
        // Zero asks the method to derive the value from the time since EventReporter's start. The
        // cast to int happens before the division by 1000, so a difference of 25400 gives 25.
        if (start_time == 0) {
            start_time = (int) (ServerClock.getInstance().getNow().getTime() - EventReporter
                .getStartTime()) / 1000;
        }
        // Values above 40 are capped: for 55, two keys get 40 and a third key gets a fixed decoded
        // value. Values of 40 or less, including negatives, pass through unchanged under the keys
        // written in the else branch.
        if (start_time > 40) {
            params.put(StringDecoder.decode(new byte[] {}, 156), 40);
            params.put(StringDecoder2.decode(new byte[] {}, 30), 40);
            params.put(StringDecoder2.decode(new byte[] {}, 21), StringDecoder.decode(new byte[] {},
                122));
        } else {
            params.put(StringDecoder2.decode(new byte[] {}, 152), start_time);
            params.put(StringDecoder2.decode(new byte[] {}, 254), start_time);
        }
        return params;
    }

    public String getUploadUrl() {
        String key = KeyValueStore.getString(StringDecoder2.decode(new byte[] {},
            119), "");
        return key;
    }

    /**
     * 标记活跃
     */
    public void markActivity() {
        // Uses the device clock, not ServerClock as buildReportParams does.
        SessionTimer.getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * 累计记录接口
     * 
     * @param key
     * @param units
     * @return
     */
    public synchronized int incrementCounter(final String key, final int units) {
        //获取当前存储的值
        int newValue = KeyValueStore.getInt(key, 0) + units;
        // The read and write sit in one synchronized method, so concurrent calls on this instance
        // cannot lose updates. A missing key counts from 0, so a stored 5 plus 3 units stores and
        // returns 8, and negative units decrement.
        KeyValueStore.putInt(key, newValue);
        return newValue;
    }

    /**
     * 上报事件，按事件ID映射标签并整理上报参数
     * 
     * @param id
     * @param params map 类型；
     */
    public void sendEvent(final String id, final HashMap<String, String> params) {
        // id and params must be non-null, since id.equals and params.keySet are called without
        // checks.
        HashMap<String, Object> getmap = new HashMap<String, Object>();
        String tag = "";
        // The first matching id picks the tag; an id that matches none leaves the tag empty, and
        // the event goes out under its raw id.
        if (id.equals(StringDecoder.decode(new byte[] {}, 77))) {
            tag = StringDecoder.decode(new byte[] {}, 225);
        } else if (id.equals(StringDecoder.decode(new byte[] {}, 40))) {
            tag = StringDecoder2.decode(new byte[] {}, 208);
        } else if (id.equals(StringDecoder.decode(new byte[] {}, 19))) {
            tag = StringDecoder2.decode(new byte[] {}, 69);
        } else if (id.equals(StringDecoder.decode(new byte[] {}, 14))) {
            tag = StringDecoder2.decode(new byte[] {}, 156);
        } else if (id.equals(StringDecoder2.decode(new byte[] {}, 64))) {
            tag = StringDecoder.decode(new byte[] {}, 138);
        } else if (id.equals(StringDecoder.decode(new byte[] {}, 92))) {
            tag = StringDecoder2.decode(new byte[] {}, 102);
        }

        Iterator<String> iterator = params.keySet().iterator();
        String key;
        String value;
        while (iterator.hasNext()) {
            key = iterator.next();
            // This one key is left out of the forwarded map.
            if (StringDecoder2.decode(new byte[] {}, 49).equals(key))
                continue;
            value = params.get(key);
            // Values under matching keys become Integer when they parse, so "12" becomes 12 while
            // "12a" stays a string; null and empty values are copied unchanged.
            if (key.contains(StringDecoder2.decode(new byte[] {}, 69)) && !TextUtils.isEmpty(value)) {
                try {
                    getmap.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    getmap.put(key, value);
                }
            } else {
                getmap.put(key, value);
            }
        }

        // 将标签拼接到事件ID
        if (tag.length() > 0) {
            String eventid;
            // Three ids also send an extra report named from a prefix, one params value and the
            // tag, sharing the same parameter map as the main report below.
            if (id.equals(StringDecoder2.decode(new byte[] {}, 5)) || id.equals(StringDecoder2.decode(new byte[] {},
                83)) || id.equals(StringDecoder.decode(new byte[] {}, 109))) {
                ReportManager.getInstance().reportEvent(StringDecoder.decode(new byte[] {}, 108)
                    + (params.get(StringDecoder.decode(new byte[] {}, 253))) + StringDecoder.decode(new byte[] {}, 200) + tag, getmap);
            }

            // Defaults to a params value and is replaced by a fixed decoded value when the tag
            // contains a given substring.
            String countField = params.get(StringDecoder2.decode(new byte[] {}, 90));
            if (tag.contains(StringDecoder.decode(new byte[] {}, 44))) {
                countField = StringDecoder.decode(new byte[] {}, 8);
            }

            // An absent params value is joined as the text null, since string concatenation
            // converts null that way.
            eventid = StringDecoder.decode(new byte[] {}, 43) + (params.get(StringDecoder.decode(new byte[] {},
                8))) + StringDecoder.decode(new byte[] {}, 32) + countField + StringDecoder.decode(new byte[] {}, 23) + tag;
            ReportManager.getInstance().reportEvent(eventid, getmap);
        } else {
            ReportManager.getInstance().reportEvent(id, getmap);
        }
    }

    /**
     * 加载本地参数
     */
    public void loadLocalParams() {
        try {
            // Merges into localParams without clearing it first, so in-memory keys absent from
            // storage survive a load; malformed JSON is caught and leaves the map unchanged.
            final String param_list = KeyValueStore.getString(StringDecoder.decode(new byte[]
                {}, 51), "");
            if (!TextUtils.isEmpty(param_list)) {
                Logger.logNote(StringDecoder.decode(new byte[] {}, 147), StringDecoder2.decode(new byte[] {},
                    5) + param_list);
                final JSONObject jsonObject = new JSONObject(param_list);
                final Iterator<String> keys = jsonObject.keys();
                String key;
                Object value;
                while (keys.hasNext()) {
                    key = keys.next();
                    value = jsonObject.get(key);
                    this.localParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[] {}, 200), StringDecoder2.decode(new byte[] {},
                169) + e);
        }

    }

    /**
     * 设置本地参数
     * 
     * @param params
     */
    public void setLocalParams(final Map<String, Object> params) {
        try {
            // A null or empty argument is ignored, keeping both the current map and the stored
            // data.
            if (params != null && params.size() > 0) {
                Logger.logNote(StringDecoder.decode(new byte[] {}, 247), StringDecoder.decode(new byte[] {},
                    234) + params);
                if (this.localParams != null) {
                    // Clearing first removes keys that are not in the argument before the
                    // replacement is persisted.
                    this.localParams.clear();
                    this.localParams.putAll(params);
                    saveLocalParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[] {}, 48), StringDecoder.decode(new byte[] {},
                170) + e);
        }

    }

    /**
     * 保存整型值
     */
    public void saveInt(String key, int value)
    {
        // Writes straight to KeyValueStore without touching either map.
        KeyValueStore.putInt(key,value);
    }
    /**
     * 获取心跳间隔
     * 
     * @return
     */
    public int getHeartBeat() {
        // Falls back to 30 when no value is stored.
        return KeyValueStore.getInt(StringDecoder.decode(new byte[] {}, 61), 30);
    }

    /**
     * 获取上报间隔
     * 
     * @return
     */
    public int getReportInterval() {
        // Falls back to 60 when no value is stored.
        return KeyValueStore.getInt(StringDecoder2.decode(new byte[] {}, 175), 60);
    }

    /**
     * 读取存储的开关，默认 false
     * 
     * @return
     */
    public boolean getStoredFlag() {
        return KeyValueStore.getBoolean(StringDecoder.decode(new byte[] {}, 1), false);
    }

    /**
     * GZIP 压缩
     * 
     * @param text
     * @return 压缩失败时为 null
     */
    public byte[] compress(String text) {
        // Encodes with the platform default charset and sizes the buffer to the uncompressed
        // length; a null text throws NullPointerException, which is not caught.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(text.getBytes().length);
        byte[] result = null;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(text.getBytes());
            // Closing the GZIP stream writes its trailer, so it must come before toByteArray or
            // the output would be incomplete.
            gzip.close();
            result = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载额外参数
     */
    public void loadExtraParams() {
        // Merges like loadLocalParams: stored keys overwrite, other entries remain, and malformed
        // JSON leaves the map unchanged.
        try {
            final String param_list = KeyValueStore.getString(StringDecoder.decode(new byte[]
                {}, 34), "");
            if (!TextUtils.isEmpty(param_list)) {
                Logger.logNote(StringDecoder.decode(new byte[] {}, 149), StringDecoder2.decode(new byte[] {},
                    144) + param_list);
                final JSONObject jsonObject = new JSONObject(param_list);
                final Iterator<String> keys = jsonObject.keys();
                String key;
                Object value;
                while (keys.hasNext()) {
                    key = keys.next();
                    value = jsonObject.get(key);
                    this.extraParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[] {}, 96), StringDecoder2.decode(new byte[] {},
                42) + e);
        }

    }

    /**
     * 获取上报策略
     * 
     * @return
     */
    public int getReportPolicy() {
        // Falls back to 1 when no value is stored.
        return KeyValueStore.getInt(StringDecoder.decode(new byte[] {}, 6), 1);
    }

    /**
     * 记录设备ZID
     * 
     * @return
     */
    public String getDeviceZid(Context ctc) {
        // A stored ZID is returned as is. Only an empty one leads to asking the Umeng SDK, and
        // only a non-empty answer is stored, so an empty answer is retried on the next call.
        String zid = KeyValueStore.getString(StringDecoder.decode(new byte[] {}, 212),
            "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(ctc);
                if (TextUtils.isEmpty(zid)) {
                    zid = "";
                } else {
                    KeyValueStore.putString(StringDecoder.decode(new byte[] {}, 214), zid);
                }
            }
        } catch (Throwable e) {
            // A failure returns whatever zid held at that point.
            e.printStackTrace();
        }
        return zid;
    }

    /**
     * 网络可用环境检测
     * 
     * @return
     */
    public boolean isNetworkAvailable(Context mContext) {
        // Starts as true, so an exception before the assignment makes the method report the
        // network as available.
        boolean available = true;
        try {
            ConnectivityManager mConXManager = (ConnectivityManager) mContext
                    .getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[] {}, 210));
            if (null == mConXManager) {
                available = false;
            } else {
                NetworkInfo netinfo = mConXManager.getActiveNetworkInfo();
                // A missing service and the lack of an active network both give false; otherwise
                // NetworkInfo.isAvailable decides.
                available = (null == netinfo) ? false : netinfo.isAvailable();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder2.decode(new byte[] {}, 3), StringDecoder.decode(new byte[] {},
                240) + e);
        }

        return available;
    }

    /**
     * 获取单次上传的日志条数（服务器下发的发送触发量，默认 30）
     */
    public int getFlushLogCount() {
        // Stored as text: a missing or empty value gives 30, but a non-numeric value throws
        // NumberFormatException out of this method.
        String count = KeyValueStore.getString(StringConstants.KEY_FLUSH_LOG_COUNT, "");
        return TextUtils.isEmpty(count) ? 30 : Integer.parseInt(count);
    }

}
