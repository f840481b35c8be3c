package app.analytics2;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import app.config.codec.SystemUtils;
import app.config.codec.ChannelReader;
import app.strings.StringDecoder2;

/** The Umeng plugin's helper: Umeng's full start once the player agreed (preInit ran at app create), event parameters. */
public class Analytics {

    public static void init(Context context) {
        UMConfigure.init(context, SystemUtils.getMetaDataString(context, StringDecoder2.decode(new byte[]{}, 194)),
                ChannelReader.readChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** A copy of the event's values to send (none when null). */
    public static HashMap<String, Object> buildBaseParams(HashMap<String, String> values) {
        HashMap<String, Object> params = new HashMap<>();
        if (values != null) {
            params.putAll(values);
        }
        return params;
    }
}
