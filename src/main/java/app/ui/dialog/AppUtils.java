/*
 * Stateless static helpers that turn ad data, request parameters and app settings into the app's
 * own values. An ad record is mapped field by field into player options, request parameters are
 * signed through a sorted concatenation and a digest, and a version number and a device identifier
 * are read with fallbacks. A startup setting decides opt-out. The methods share no state and need
 * no call order, and the version and opt-out checks log their intermediate values through Logger.
 */
package app.ui.dialog;

import app.config.codec.HashUtil;
import app.config.codec.Logger;

import app.ad.model.NativeAdInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.notice.startup.StartupNotice;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.xpyrot.obfwin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class AppUtils {

    /**
     * 将广告信息转换为 PlayerOptions，输入为空时返回 null
     */
    public static PlayerOptions buildInfo(NativeAdInfo item) {
        if (item == null)
            return null;
        PlayerOptions info = new PlayerOptions();
        // The advertiser, call-to-action and landing-URL strings are parsed as the retry count,
        // index and pay type below, so a value that is not a whole number becomes 0, 0 and -1
        // respectively; for example, a landing URL of "abc" yields pay type -1.
        String errorCodeStr = item.getAdvertiser();
        String indexStr = item.getCallToAction();
        String payTypeStr = item.getLandingUrl();
        {
            String headline = item.getHeadline();
            info.setCookies(headline);
        }
        {
            int errorCode = toInt(errorCodeStr, 0);
            info.setRetryCount(errorCode);
        }
        {
            int index = toInt(indexStr, 0);
            info.setIndex(index);
        }
        {
            String imageUrl = item.getImageUrl();
            info.setTitle(imageUrl);
        }
        {
            int payType = toInt(payTypeStr, -1);
            info.setPayType(payType);
        }
        {
            // The error message is a fixed decoded text and the error code is always 0, so every
            // options object built here starts in the same error state.
            String errorMessage = StringDecoder2.decode(new byte[]{}, 61);
            info.setErrorMessage(errorMessage);
        }
        {
            int defaultErrorCode = 0;
            info.setErrorCode(defaultErrorCode);
        }
        return info;
    }

    /** The number in the text, or the fallback when the text is empty or not a number. */
    static int toInt(String text, int fallback) {
        try {
            // Example: "42" gives 42; null or "" gives the fallback through isEmpty; " 42", "4.2"
            // or a number beyond int range makes parseInt throw NumberFormatException, which also
            // gives the fallback.
            return TextUtils.isEmpty(text) ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * 判断当前是否处于 UI 线程中
     */
    public static boolean isMainThread() {
        // Compares thread ids rather than Looper objects; the result is true only on the thread
        // that owns the main Looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 对 params 按键排序拼接非空键值对（跳过特定键）并追加签名后缀，返回大写的摘要字符串
     */
    public static String buildSignature(HashMap<String, String> params) {
        StringBuffer sb1 = new StringBuffer();

        // Copying into a TreeMap orders the keys by natural String order, so the signed text does
        // not depend on the HashMap's iteration order.
        Map<String, String> map = new TreeMap<>(params);

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        String separator;
        String signSource;
        String digest;
        String signature;

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Entries with a null or empty value are dropped, and one decoded key is skipped even
            // when it has a value.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                if (StringDecoder.decode(new byte[]{}, 68).equals(entry.getKey())) {
                    continue;
                }
                // Each kept entry is written as key, separator, value and a trailing delimiter, in
                // sorted key order.
                sb1.append(entry.getKey());
                separator = StringDecoder2.decode(new byte[]{}, 254);
                sb1.append(separator);
                sb1.append(entry.getValue());
                sb1.append(StringDecoder.decode(new byte[]{}, 137));
            }
        }
        // A decoded piece and the suffix from obfwin follow the last entry. The whole text is
        // hashed by HashUtil.digestHex and uppercased, so the same parameters and suffix always
        // give the same signature.
        signSource = sb1.append(StringDecoder2.decode(new byte[]{}, 117)).append(obfwin.getSignSuffix()).toString();
        digest = HashUtil.digestHex(signSource);
        signature = digest.toUpperCase();
        return signature;
    }

    /**
     * 从 assets 中读取版本号文件并解析为 int，内容为空时返回 0
     */
    public static int readVersionCode(Context context) {
        String prefix = File.separator;
        String assetDir = StringDecoder.decode(new byte[]{}, 150);
        String dirWithSeparator = assetDir + prefix;
        String fileName = StringDecoder2.decode(new byte[]{}, 77);
        String assetPath = dirWithSeparator + fileName;
        InputStream in = null;
        String versionCodeStr = null;
        try {
            in = context.getAssets().open(assetPath);
            // The buffer is sized from available() and filled by a single read call.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String charsetName = StringDecoder.decode(new byte[]{}, 95);
            try {
                versionCodeStr = new String(buffer, charsetName);
            } catch (java.io.UnsupportedEncodingException e) {
                // the hidden charset name is unreadable in this copy (app.strings): the platform's default charset
                versionCodeStr = new String(buffer);
            }
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the asset could not be opened or read, versionCodeStr is still null, so the log
        // message ends in "null" and the empty check below returns 0.
        String readMessage = null;
        readMessage = StringDecoder2.decode(new byte[]{}, 140) + versionCodeStr;
        String readTag = null;
        readTag = StringDecoder.decode(new byte[]{}, 136);
        Logger.log(readTag, readMessage);
        if (TextUtils.isEmpty(versionCodeStr))
            return 0;
        // One decoded substring is removed and whitespace is trimmed before parsing, so content
        // "12\n" becomes 12. Integer.valueOf throws NumberFormatException on any other non-numeric
        // text, and this method does not catch it.
        String s = StringDecoder.decode(new byte[]{}, 211);
        versionCodeStr = versionCodeStr.replace(s, "");
        versionCodeStr = versionCodeStr.trim();
        Integer versionCode = Integer.valueOf(versionCodeStr);

        String parsedMessage = null;
        parsedMessage = StringDecoder2.decode(new byte[]{}, 174) + versionCode;
        String parsedTag = null;
        parsedTag = StringDecoder.decode(new byte[]{}, 107);
        Logger.log(parsedTag, parsedMessage);
        return versionCode;
    }

    /**
     * 依次尝试多个来源获取 deviceId，均为空时返回空字符串
     */
    public static String getDeviceIdentifier() {
        // Sources are tried in a fixed order. The first non-null, non-empty value is returned, so
        // later sources are not queried once one succeeds.
        String deviceId = obfwin.getPrimaryDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = obfwin.getSecondaryDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = obfwin.getTertiaryDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = obfwin.getFallbackDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        return "";
    }

    /**
     * 读取配置项，为空或（忽略大小写）等于指定值时返回 true
     */
    public static boolean isOptedOut() {
        // The setting is looked up by a decoded key in the StartupNotice singleton and logged
        // before any check.
        String unsubscribeSetting = StartupNotice.getInstance().findSetting(StringDecoder.decode(new byte[]{}, 6));

        String settingMessage = null;
        settingMessage = StringDecoder.decode(new byte[]{}, 184) + unsubscribeSetting;
        String settingTag = null;
        settingTag = StringDecoder2.decode(new byte[]{}, 236);
        Logger.log(settingTag, settingMessage);

        // A missing or empty setting counts as opted out, so the default result is true.
        if (TextUtils.isEmpty(unsubscribeSetting)) {
            return true;
        }
        // The lowercased setting is compared with a decoded value through TextUtils.equals; any
        // other value returns false.
        unsubscribeSetting = unsubscribeSetting.toLowerCase();

        String optOutValue = null;
        optOutValue = StringDecoder.decode(new byte[]{}, 160);
        if (TextUtils.equals(optOutValue, unsubscribeSetting)) {
            return true;
        }
        return false;
    }

}
