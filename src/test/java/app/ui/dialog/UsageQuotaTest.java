/*
 * Tests the monthly spending limit that UsageQuota applies by age level. The level is read from
 * KeyValueStore under PaySdkTest.LEVEL, usage holds the month's spend, and checkLimit reports
 * whether a price would be refused. setUp starts the game with TestChannel, so quota is the
 * instance PaySdk owns.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.config.codec.KeyValueStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class UsageQuotaTest {
    UsageQuota quota;

    @Before
    public void setUp() {
        TestChannel.reset();
        TestChannel.startGame(TestChannel.class);
        quota = PaySdk.getInstance().usageQuota;
    }

    /**
     * Setting level to -1 makes checkLimit read the stored level again; the result is true when
     * the order is refused.
     */
    boolean limited(String level, int spent, int price) {
        KeyValueStore.putString(PaySdkTest.LEVEL, level);
        quota.level = -1;
        quota.usage = spent;
        return quota.checkLimit(price);
    }

    @Test
    public void aMinorsOrderOverTheLimitFailsWithItsMessageAndDialog() {
        KeyValueStore.putString(PaySdkTest.LEVEL, "12");
        final List<PlayerOptions> updates = new ArrayList<>();
        TestChannel.listenForOrders(updates);
        // Level 12 with a 5001 order is refused before payment, so no "pay 113" entry appears.
        OrderManager.getInstance().orderPay(1, 5001, 113, "gems");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringDecoder.decode(new byte[]{}, 92), updates.get(0).errorMessage);
        assertFalse(TestChannel.calls.contains("pay 113"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The refusal also shows a dialog, and its content starts with the limit message.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith(StringDecoder2.decode(new byte[]{}, 116)));
    }

    @Test
    public void limitsGoByAgeBandAndAnUnknownLevelBlocks() {
        app.message.payment.Analytics.payType = null;
        KeyValueStore.remove(PaySdkTest.LEVEL);
        quota.level = -1;
        // With no level stored at all, even a 100 order is refused.
        assertTrue(quota.checkLimit(100));
        // Level 7 is refused at 100 with nothing spent.
        assertTrue(limited("7", 0, 100));
        // Level 12: 15000 spent plus 5000 passes, while 15001 plus 5000 is refused, so the month
        // may total 20000.
        assertFalse(limited("12", 15000, 5000));
        assertTrue(limited("12", 15001, 5000));
        // Level 17: 30000 spent plus 10000 passes, yet a single 10001 order is refused from zero,
        // so each order is capped at 10000.
        assertFalse(limited("17", 30000, 10000));
        assertTrue(limited("17", 0, 10001));
        // Level 18 passes even at a million spent plus a million.
        assertFalse(limited("18", 1000000, 1000000));
    }

    @Test
    public void aPaidOrderAddsItsAmountOnceToTheMonth() {
        PlayerOptions order = new PlayerOptions();
        // The amount is carried in retryCount; recordEvent adds it to the stored month total.
        order.setRetryCount(100);
        quota.recordEvent(order);
        assertEquals(100, quota.prefs.getInt(StringDecoder2.decode(new byte[]{}, 247), 0));
    }

    @Test
    public void theMonthsSpendStartsAgainInTheSameMonthOfANewYear() {
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        SharedPreferences prefs = quota.prefs;
        // Stores a 5000 spend stamped one year back, in the same calendar month.
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 115), 5000).putLong(StringDecoder2.decode(new byte[]{}, 37), lastYear.getTimeInMillis()).commit();
        // Reloading must drop the 5000, because the year differs even though the month matches.
        quota.load(StringDecoder2.decode(new byte[]{85, 68, 108, 101, 80, 49, 73, 51, 97, 66, 104, 53, 65, 70, 56, 116, 83, 67, 116, 69, 78, 108, 73, 61, 10}, 38));
        assertEquals(0, quota.getUsage());
    }
}
