package app.config.codec;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class ChannelReader {

    public static String readChannel(Context context) {
        String channel = SystemUtils.getMetaDataString(context,
                TextDecoder.decrypt(new byte[]{46, 92, -48, -69, -49, -82, -120, -41, -51, 103, 55, 101, 120,
                        18, -44, -29, 112, -18, 28, 119, -93, 46, -4, -61, -82, -20, 10}, 7));

        if (TextUtils.isEmpty(channel)) {
            channel = SystemUtils.getMetaDataString(context,
                    prefixKey(TextDecoder.decrypt(new byte[]{-119, 70, 119, -118, 60, 52, -53, -59, -41, -102, -25, -22}, 252)));
        }

        return TextUtils.isEmpty(channel) ? StringDecoder.decrypt(new byte[]{-53, -26, -26, -3, -92, -70, 76, 80, -78, -11, -25, -11}, 43) : channel;
    }

    public static String readBackupChannel(Context context) {
        String channel = SystemUtils.getMetaDataString(context,
                StringDecoder.decrypt(new byte[]{119, 65, 98, 26, -87, -51, -113, 36, -106, -80, 25, -72, 38, -112, 107, 5, -2, -10, -91, -14, 7, -100, -92, 15, 17, 80, 44, -53}, 223));

        return !TextUtils.isEmpty(channel) ? channel :
                SystemUtils.getMetaDataString(context,
                        prefixKey(StringDecoder.decrypt(new byte[]{25, 0, -108, -101, -31, -101, 107, 14, -118, 122, 119, -11, 66, 9, 9, -102, -124}, 153)));
    }

    public static String prefixKey(String key) {
        return PrefKeys.META_KEY_PREFIX + key;
    }

    public static String readAltChannel(Context context) {
        String channel = SystemUtils.getMetaDataString(context,
                StringDecoder.decrypt(new byte[]{-40, 42, -62, -52, 120, -110, -43, -24, -45, 90, 39, 31, -7, 69, -75, 20, 88, 44, -33, -61, -14, 95, -13, -65, -112, 73, 49, -34, 127}, 72));

        if (TextUtils.isEmpty(channel)) {
            channel = SystemUtils.getMetaDataString(context,
                    prefixKey(TextDecoder.decrypt(new byte[]{-100, -52, -67, 54, -105, -70, -120, -40, -76, -54, -43, 116, -76}, 125)));
        }

        return TextUtils.isEmpty(channel) ? TextDecoder.decrypt(new byte[]{21, -11, 60, -102, -46, 24, 19, -20}, 237) : channel;
    }

}
