package app.config.codec;

import android.content.Context;

import app.analytics.Analytics;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.util.HashMap;

public class EventReporter {

    public static void report(Context context, String appName, HashMap<String, String> eventInfo) {
        if (Analytics.tracker != null) {
            eventInfo.put(StringDecoder.decrypt(new byte[]{0xA, 36, 26, -28, 25}, 111), appName);
            Analytics.tracker.track(context, TextDecoder.decrypt(new byte[]{0x7F, 0x55, 18, 58, 114, 116, -4, -51}, 238), eventInfo);
        }
    }

}
