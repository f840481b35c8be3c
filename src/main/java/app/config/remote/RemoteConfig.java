package app.config.remote;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garralia.WebBrowserActivity;

import app.notice.startup.StartupNotice;
import app.strings.StringDecoder;

/** The agreement's mode and its three pages (user agreement, privacy policy, third-party sharing), from the start-up settings. */
public final class RemoteConfig {

    public static RemoteConfig create() {
        return new RemoteConfig();
    }

    /** The agreement mode (2 to 6), -1 when none is set. */
    public int getCode() {
        return StartupNotice.getInstance().intSetting("agreement_mode", -1);
    }

    public void openUrl(Activity activity, int companyIndex) {
        openPage(activity, "agreement_urls", companyIndex);
    }

    public void openSecondPage(Activity activity, int companyIndex) {
        openPage(activity, "privacy_urls", companyIndex);
    }

    public void openThirdPage(Activity activity, int companyIndex) {
        openPage(activity, "sharing_urls", companyIndex);
    }

    /** Opens the page of the company (its index in the comma-separated list of the setting; the first where there is none). */
    public void openPage(Activity activity, String setting, int companyIndex) {
        String[] urls = StartupNotice.getInstance().findSetting(setting).split(",");
        String url = urls[companyIndex >= 0 && companyIndex < urls.length ? companyIndex : 0].trim();
        if (!TextUtils.isEmpty(url)) {
            // the app's own page viewer, with the URL in the extra its onCreate reads: its pages are the app's assets
            activity.startActivity(new Intent(activity, WebBrowserActivity.class).putExtra(StringDecoder.decode(new byte[]{}, 71), url));
        }
    }
}
