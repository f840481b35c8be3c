/*
 * Enforces spending caps tiered by a stored integer level, keeping a running usage total in
 * SharedPreferences that is zeroed when the calendar month or year changes. load must run first,
 * because it opens the preferences that every other method reads. recordEvent adds successful
 * amounts to the total, and checkLimit tests a proposed amount against the tier's caps, calling
 * showDialog with a message when it refuses. When Analytics.payType is set, its usage count
 * replaces the local one.
 */
package app.ui.dialog;

import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.MainThread;
import app.config.codec.ScreenInfo;
import app.lifecycle.bridge.AdSdkManager;
import app.message.payment.Analytics;
import sdk.base.common.util.service.task.AuthTask;
import app.notice.startup.StartupNotice;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.gardadex.RemoteConfig;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import java.util.Calendar;

public class UsageQuota {
    public SharedPreferences prefs = null;
    /**
     * A value of -1 means the level is unresolved; checkLimit keeps trying to parse it on each
     * call until a parse succeeds, then reuses the cached value.
     */
    public int level = -1;
    /**
     * This is the in-memory total for the current month. recordEvent and checkLimit may overwrite
     * it with the count held by Analytics.payType.
     */
    public int usage = 0;

    public final void showDialog(final String message) {
        // Dialogs and views must be built on the main thread, so the whole build is posted there
        // and the caller returns before the dialog appears.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdSdkManager.getInstance().getContext(), R.style.xok);
                // The back key closes the dialog but a tap outside does not, so the OK button or
                // back are the only ways out.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window mWindow = dialog.getWindow();
                if (mWindow != null) {
                    mWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = mWindow.getAttributes();
                    if (params != null) {
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    mWindow.setAttributes(params);
                }
                LinearLayout root = (LinearLayout) LayoutInflater.from(AdSdkManager.getInstance().getContext()).inflate(R.layout.t3d, null);
                TextView tv_content = root.findViewById(R.id.tv_content);
                TextView tv_OK = root.findViewById(R.id.tv_OK);
                int dw = ScreenInfo.getScreenSize(AdSdkManager.getInstance().getContext()).getWidth();
                // Dialog takes four fifths of the screen width
                dialog.setContentView(root, new LinearLayout.LayoutParams(dw * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tv_content.setText(message);
                dialog.show();
            }
        });
    }

    public int getStoredUsage() {
        // Returns 0 when nothing is stored under the key.
        return this.prefs.getInt(StringDecoder2.decode(new byte[]{},152), 0);
    }

    public void load(String name) {
        // Mode 0 is Context.MODE_PRIVATE. Until this runs, prefs is null and every other method
        // that touches it would throw.
        this.prefs = PaySdk.getInstance().getApplication().getApplicationContext().getSharedPreferences(name, 0);
        this.usage = this.prefs.getInt(StringDecoder.decode(new byte[]{},115), 0);
        resetIfNewMonth();
    }

    public void addUsage(int usage) {
        this.usage = this.usage + usage;
        // The in-memory total is saved under one key. The separately stored counter is then read
        // back and increased by the same amount.
        this.prefs.edit().putInt(StringDecoder2.decode(new byte[]{},247), getUsage()).apply();
        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{},202), getStoredUsage() + usage).apply();
    }

    public void recordEvent(PlayerOptions event) {
        resetIfNewMonth();
        // Only a status of 0 is counted; events with any other status leave every total and the
        // timestamp unchanged.
        if (0 == event.getStatus()) {
            addUsage(event.getAmount());
            // resetIfNewMonth reads this timestamp to decide whether the month has rolled over.
            this.prefs.edit().putLong(StringDecoder2.decode(new byte[]{},95), System.currentTimeMillis()).apply();
            try {
                AuthTask payType = Analytics.payType;
                if (payType != null) {
                    payType.addUsage(event.getAmount());
                    // After mirroring the amount into payType, its own count becomes the local
                    // total.
                    this.usage = Analytics.payType.getUsage();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Shows a limit dialog and returns true when the given amount is not allowed for the current level.
     */
    public boolean checkLimit(int usage) {
        boolean isBlocked = false;
        String backEndConf = RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{},173));
        // If the remote value is missing or equals the compared string, and light mode is off, no
        // limit applies and false is returned at once.
        if ((backEndConf == null || backEndConf.equalsIgnoreCase(StringDecoder.decode(new byte[]{},15))) && !StartupNotice.getInstance().isLightMode()) {
            return isBlocked;
        }
        try {
            AuthTask payType = Analytics.payType;
            if (payType != null) {
                this.usage = payType.getUsage();
            }
        } catch (Throwable ignore) {
        }
        if (this.level == -1) {
            String parameter;
            // The default used for the level depends on whether a second stored string is empty.
            if (TextUtils.isEmpty(KeyValueStore.getString(StringDecoder2.decode(new byte[]{},72), ""))) {
                parameter = KeyValueStore.getString(StringDecoder.decode(new byte[]{},75), StringDecoder.decode(new byte[]{},246));
            } else {
                parameter = KeyValueStore.getString(StringDecoder.decode(new byte[]{},75), StringDecoder.decode(new byte[]{},204));
            }
            try {
                this.level = Integer.parseInt(parameter);
            } catch (NumberFormatException e) {
                // no level stored: the default is a hidden string, unreadable in this copy (app.strings); the level stays unknown
            }
        }
        Logger.logDebug(StringDecoder2.decode(new byte[]{},2), StringDecoder.decode(new byte[]{},129) + this.usage + StringDecoder2.decode(new byte[]{},52) + this.level);
        String message;
        // Tiers: a negative level is always refused with a message, levels 0–7 are always refused,
        // levels 8–15 and 16–17 have per-amount and running caps, and 18 or more is never limited.
        if (this.level < 0) {
            message = StringDecoder.decode(new byte[]{},195);
        } else if (this.level < 8) {
            message = StringDecoder.decode(new byte[]{},81);
        } else if (this.level < 16) {
            // For example, with a total of 18000 and an amount of 3000, the sum 21000 exceeds
            // 20000, so left is 2000 and the message shows 20.0.
            if (usage <= 5000 && this.usage + usage <= 20000) {
                return false;
            }
            int left = 20000 - this.usage;
            if (left < 0) {
                left = 0;
            }
            message = StringDecoder2.decode(new byte[]{},116) + (((float) left) / 100.0f) + StringDecoder.decode(new byte[]{},14);
        } else if (this.level < 18) {
            if (usage <= 10000 && this.usage + usage <= 40000) {
                return false;
            }
            int left2 = 40000 - this.usage;
            if (left2 < 0) {
                left2 = 0;
            }
            message = StringDecoder.decode(new byte[]{},43) + (((float) left2) / 100.0f) + StringDecoder.decode(new byte[]{},231);
        } else {
            return false;
        }
        showDialog(message);
        return true;
    }

    public void resetIfNewMonth() {
        Calendar cal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);
        // Field 2 is Calendar.MONTH and field 1 is Calendar.YEAR. Because a missing timestamp
        // defaults to now, the first run never resets.
        int nowM = cal.get(2);
        long lastUsed = this.prefs.getLong(StringDecoder2.decode(new byte[]{},37), now);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(lastUsed);
        if (nowM != cal2.get(2) || cal.get(1) != cal2.get(1)) {
            // The timestamp itself is not rewritten here; only recordEvent refreshes it.
            this.prefs.edit().putInt(StringDecoder.decode(new byte[]{},30), 0).apply();
            this.usage = 0;
        }
    }

    public int getUsage() {
        return this.usage;
    }
}
