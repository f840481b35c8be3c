package ads.core.util.state;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import settings.remote.login.switches.LoginSwitches;

/** States the Huawei channel asks about (BillingHelper.isInitialized points here as isRestricted). */
public final class AdListener {

    /** Whether a minor's play is restricted: the anti-addiction switch is on. */
    public static boolean isRestricted() {
        return LoginSwitches.isAntiAddictionOn();
    }

    /** Whether the network is back, so the network dialog's monitor can stop. */
    public static boolean isOnGameActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
