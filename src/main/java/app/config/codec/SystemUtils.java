/*
 * Collects stateless Android helpers: resource and manifest meta-data lookups, screen-size and
 * immersive-display settings, decimal division, and a network-type label. Each method stands
 * alone, except that getDefaultResourceId passes decoded strings to getResourceIdentifier. The
 * resource and meta-data lookups return 0 or an empty string when the context is null or the
 * package can't be resolved, rather than throwing.
 */
package app.config.codec;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@SuppressWarnings("unused")
public final class SystemUtils {
    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            return getResourceIdentifier(context, StringDecoder.decode(new byte[]{},1), StringDecoder2.decode(new byte[]{},95));
        }
        return 0;
    }

    /**
     * Returns "" when the key is absent, when the app declares no meta-data (metaData is then null
     * and the resulting exception is caught), or when the lookup fails. Any other value goes
     * through string concatenation, so an integer 5 comes back as "5".
     */
    public static String getMetaDataString(Context context, String key) {
        String value = "";

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object valString = info.metaData.get(key);
            if (valString != null) {
                value += info.metaData.get(key);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Looks the name up in this package's own resources; the result is 0 when nothing matches,
     * when context is null or when the package can't be resolved.
     */
    public static int getResourceIdentifier(Context context, String name, String defType) {
        if (context != null) {
            PackageManager pManager = context.getPackageManager();
            Resources resources = null;
            try {
                resources = pManager.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean isLargeScreen(Context context) {
        // Screen-size values rise from small to xlarge, so both large and xlarge screens count as
        // large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @SuppressWarnings("deprecation")
    public static void enableImmersiveMode(Activity activity) {
        // The flags hide the status and navigation bars, and the sticky flag lets a swipe show
        // them briefly before they hide again; below KitKat the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static double divideDecimal(double param1, double param2, int scale) {
        // Going through Double.toString keeps 0.1 as exactly 0.1 rather than its binary expansion;
        // for example divideDecimal(2.0, 3.0, 2) gives 0.67 after half-up rounding. A param2 of 0
        // makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(param1));
        BigDecimal b2 = new BigDecimal(Double.toString(param2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{},200));
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // With no active network, or one that is neither connected nor connecting, the method
            // falls through to the empty string.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The type name is lowercased before the comparison, so its letter case doesn't
                // change the outcome; a match returns its own label before the subtype is checked.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[]{},134))) {
                    return StringDecoder2.decode(new byte[]{},66);
                }

                // Subtypes not listed below, including unknown ones, all return this fallback
                // label.
                String fallback = StringDecoder.decode(new byte[]{},128);
                // Map the network subtype to its name
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder2.decode(new byte[]{},5);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder2.decode(new byte[]{},217);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecoder.decode(new byte[]{},161);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder.decode(new byte[]{},158);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecoder2.decode(new byte[]{},54);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecoder2.decode(new byte[]{},2);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder2.decode(new byte[]{},243);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder2.decode(new byte[]{},72);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder.decode(new byte[]{},31);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decode(new byte[]{},98);
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decode(new byte[]{},198);
                    default:
                        return fallback;
                }
            }
        }
        return "";
    }
}
