package app.analytics.report;

import app.analytics.config.ConfigStore;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.ServerClock;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {

    public static String userId = "";

    public static String channel = "";

    public static String adId = "";

    public static String campaign = "";

    public static boolean reported = false;

    public static JSONArray records;

    public static ReportCache instance;

    public static ReportCache getInstance() {
        if (instance == null){
            instance = new ReportCache();
        }
        return instance;
    }

    public static void putIfNotEmpty(String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            KeyValueStore.putString(name, value);
        }
    }

    public void handleEvent(String event, Map<String, Object> map) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 33), event)) {
            if (map.containsKey(StringDecoder.decode(new byte[]{}, 53))) {
                userId = (String)map.get(StringDecoder.decode(new byte[]{}, 241));
                putIfNotEmpty(StringDecoder.decode(new byte[]{}, 6), userId);
            }
        }
        if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 94), event)
                || TextUtils.equals(StringDecoder.decode(new byte[]{}, 27), event)) {
            saveFromMap(map);
        }
    }

    public void loadFromPrefs() {
        userId = KeyValueStore.getString(TextDecoder.decode(new byte[]{}, 46), "");
        channel = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 97), "");
        adId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 123), "");
        campaign = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 246), "");

        String content = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 228), "");
        if(content.length() > 0) {
            try {
                records = new JSONArray(content);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> buildRecord(int eventCode, final String tradetype, final String pdtid) {
        HashMap<String, Object> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 171), eventCode);
        param.put(TextDecoder.decode(new byte[]{}, 59), tradetype);
        param.put(TextDecoder.decode(new byte[]{}, 186), pdtid);
        return param;
    }

    // Drops records dated before the trusted current date; runs once, and only after the clock is known.
    public static void removeExpired() {
        if (!ServerClock.getInstance().synced) return;
        if(!reported) {
            reported = true;
            if (records != null && records.length() > 0) {

                for (int i = 0; i < records.length(); ++i) {
                    try {
                        JSONObject cur = (JSONObject) records.get(i);
                        if (cur.has(TextDecoder.decode(new byte[]{}, 195))) {
                            String eventTimeStr = cur.getString(TextDecoder.decode(new byte[]{}, 214));
                            String[] eventDatePart = eventTimeStr.split(StringDecoder.decode(new byte[]{}, 30));
                            Date now = new Date(ServerClock.getInstance().getNow().getTime());
                            SimpleDateFormat dateFormat = new SimpleDateFormat(TextDecoder.decode(new byte[]{}, 211));
                            String s = dateFormat.format(now);
                            String[] currentDatePart = s.split(StringDecoder.decode(new byte[]{}, 117));
                            if ((Integer.parseInt(currentDatePart[0]) > Integer.parseInt(eventDatePart[0])) ||
                                    (Integer.parseInt(currentDatePart[0]) == Integer.parseInt(eventDatePart[0]) && Integer.parseInt(currentDatePart[1]) > Integer.parseInt(eventDatePart[1])) ||
                                    (Integer.parseInt(currentDatePart[0]) == Integer.parseInt(eventDatePart[0]) && Integer.parseInt(currentDatePart[1]) == Integer.parseInt(eventDatePart[1]) && Integer.parseInt(currentDatePart[2]) > Integer.parseInt(eventDatePart[2]))) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                    records.remove(i);
                                    --i;
                                }
                            }
                        }
                    }
                    catch(Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public void sendReport(int foregroundMillis) {
        Logger.logNote(StringDecoder.decode(new byte[]{}, 135), TextDecoder.decode(new byte[]{}, 43));

        Map<String, Object> eventParam = new HashMap();
        eventParam.put(StringDecoder.decode(new byte[]{}, 90), "" + foregroundMillis);
        if(!TextUtils.isEmpty(userId))
            eventParam.put(StringDecoder.decode(new byte[]{}, 137), userId);
        if(!TextUtils.isEmpty(channel))
            eventParam.put(StringDecoder.decode(new byte[]{}, 39), channel);
        if(!TextUtils.isEmpty(adId))
            eventParam.put(TextDecoder.decode(new byte[]{}, 147), adId);
        if(!TextUtils.isEmpty(campaign))
            eventParam.put(StringDecoder.decode(new byte[]{}, 68), campaign);
        if (records != null && records.length() > 0) {
            ReportCache.removeExpired();
            if (records.length() > 0) eventParam.put(StringDecoder.decode(new byte[]{}, 12), records.toString());
        }

        HashMap extraParams = ConfigStore.getInstance().extraParams;
        if (extraParams != null && extraParams.size() > 0) {
            eventParam.putAll(extraParams);
            Logger.logNote(TextDecoder.decode(new byte[]{}, 7), TextDecoder.decode(new byte[]{}, 9) + extraParams.size());
        }
        ReportManager.getInstance().reportEvent(TextDecoder.decode(new byte[]{}, 116), eventParam);
    }

    public static void saveFromMap(Map<String, Object> map) {
        try {
            if (map.containsKey(StringDecoder.decode(new byte[]{}, 108))) {
                userId = (String) map.get(StringDecoder.decode(new byte[]{}, 76));
                putIfNotEmpty(StringDecoder.decode(new byte[]{}, 0), userId);
            }
            if (map.containsKey(StringDecoder.decode(new byte[]{}, 45))) {
                String attributeName = (String) map.get(TextDecoder.decode(new byte[]{}, 53));
                String attributeValue = (String) map.get(TextDecoder.decode(new byte[]{}, 147));
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 165), attributeName)) {
                    channel = attributeValue;
                    putIfNotEmpty(TextDecoder.decode(new byte[]{}, 173), channel);
                } else if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 182), attributeName)) {
                    adId = attributeValue;
                    putIfNotEmpty(TextDecoder.decode(new byte[]{}, 121), adId);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 108), attributeName)) {
                    campaign = attributeValue;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 120), campaign);
                }
            }
            if (map.containsKey(TextDecoder.decode(new byte[]{}, 188))) {
                String tradeType = (String) map.get(StringDecoder.decode(new byte[]{}, 71));
                String firstDetail = "";
                String thirdDetail = "";
                String secondDetail = "";
                if (map.containsKey(TextDecoder.decode(new byte[]{}, 136)))
                    firstDetail = (String) map.get(TextDecoder.decode(new byte[]{}, 227));
                if (map.containsKey(TextDecoder.decode(new byte[]{}, 227)))
                    secondDetail = (String) map.get(TextDecoder.decode(new byte[]{}, 189));
                if (map.containsKey(StringDecoder.decode(new byte[]{}, 94)))
                    thirdDetail = (String) map.get(TextDecoder.decode(new byte[]{}, 74));

                // Update the record with the same key if present, otherwise append a new one.
                boolean find = false;
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); ++i) {
                        JSONObject cur = (JSONObject) records.get(i);
                        if (cur.has(StringDecoder.decode(new byte[]{}, 231))
                                && TextUtils.equals(cur.getString(TextDecoder.decode(new byte[]{}, 153)), tradeType)) {
                            find = true;
                            cur.put(StringDecoder.decode(new byte[]{}, 107), tradeType);
                            cur.put(TextDecoder.decode(new byte[]{}, 19), firstDetail);
                            cur.put(TextDecoder.decode(new byte[]{}, 24), secondDetail);
                            cur.put(StringDecoder.decode(new byte[]{}, 149), thirdDetail);
                            break;
                        }
                    }
                } else if (records == null) records = new JSONArray();
                if (!find) {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode(new byte[]{}, 249), tradeType);
                    object.put(StringDecoder.decode(new byte[]{}, 7), firstDetail);
                    object.put(TextDecoder.decode(new byte[]{}, 72), secondDetail);
                    object.put(TextDecoder.decode(new byte[]{}, 156), thirdDetail);
                    records.put(object);
                }
                putIfNotEmpty(TextDecoder.decode(new byte[]{}, 251), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
