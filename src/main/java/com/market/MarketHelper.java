package com.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import app.lifecycle.bridge.AdSdkManager;
import app.ui.dialog.PaySdk;

/** The app store the game ships in: its name and its page of an app. */
public final class MarketHelper {

    /** The pay name of PaySdk's market channel (the shipped pay settings), "" when there is none. */
    public static String getChannelName() {
        for (Map.Entry<String, Integer> entry : PaySdk.getInstance().payIdMap.entrySet()) {
            if (entry.getValue() == PaySdk.getInstance().getMarketType()) {
                return entry.getKey();
            }
        }
        return "";
    }

    /** The package whose store page openAppraise opens: the game's own. */
    public static String getMarketPackage() {
        return AdSdkManager.getInstance().getContext().getPackageName();
    }

    public static boolean openMarket(Activity activity, String packageName) {
        if (activity == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
