/*
 * Holds the data for one ad event and turns it into a JSON object string. The constructor sets the
 * ad unit, event type, extra and timestamp. populate then fills in the session, error message,
 * user and code. If toJson runs before populate, code is written as 0 and the other three string
 * fields are still unset.
 */
package ads.core;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReport {

    public String sessionId;
    public String userId;
    public int code;
    public String errorMessage;
    public String adUnitId;
    public String eventType;
    public String extra;
    public String timestamp;

    public AdEventReport(String adUnitId, String eventType, String extra, String timestamp) {
        this.adUnitId = adUnitId;
        this.eventType = eventType;
        this.extra = extra;
        this.timestamp = timestamp;
    }


    /**
     * Each key is produced at call time by StringDecoder or StringDecoder2 from a number. If a
     * JSONException occurs, the stack trace is printed and an empty string is returned, so callers
     * never get partial JSON.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder2.decode(new byte[]{}, 98), this.code);
            obj.put(StringDecoder.decode(new byte[]{}, 134), this.sessionId);
            obj.put(StringDecoder2.decode(new byte[]{}, 112), this.errorMessage);
            obj.put(StringDecoder.decode(new byte[]{}, 97), this.userId);
            obj.put(StringDecoder.decode(new byte[]{}, 246), this.adUnitId);
            obj.put(StringDecoder2.decode(new byte[]{}, 135), this.eventType);
            obj.put(StringDecoder2.decode(new byte[]{}, 117), this.extra);
            obj.put(StringDecoder2.decode(new byte[]{}, 140), this.timestamp);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The parameter order is session, error message, user, code, which is not the order the fields
     * are declared in, so check it when calling.
     */
    public void populate(String sessionId, String errorMsg, String userId, int code) {
        this.sessionId = sessionId;
        this.errorMessage = errorMsg;
        this.userId = userId;
        this.code = code;
    }

    public String getEventType() {
        return eventType;
    }
}
