package com.example.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bridge.GameBridge;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.pay.huawei.HuaweiApiHolder;
import com.solmetor.e.TZORTest;
import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.StartTest;
import app.notice.startup.StartupNotice;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.dialog.OrderManager;
import app.ui.dialog.PaySdk;
import app.ui.dialog.PlayerOptions;
import app.ui.dialog.TestChannel;

/** The Huawei channel as the game reaches it: started by PaySdk from the shipped channel list, paid through OrderManager. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {
    GameActivity game;
    HuaweiLoginHelper huawei;
    final List<PlayerOptions> updates = new ArrayList<>();
    final List<PlayerOptions> delivered = new ArrayList<>();

    @Before
    public void setUp() {
        AccountAuthService.signedIn = null;
        Iap.paidPurchase = null;
        IapClient.owned.clear();
        JosAppsClient.failure = 0;
        JosAppsClient.antiAddiction = null;
        PlayerCertificationInfo.adult = -1;
        PlayerCertificationInfo.statusCode = 0;
        BuoyClient.showing = false;
        AppUpdateClient.check = null;
        AppUpdateClient.shown = null;
        GameBridge.lastEvent = 0;
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 75), "20");
    }

    /** The game starts, the player agrees, the game's screen comes back to the front; the game listens for its orders. */
    void start() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        StartTest.agreeOnFirstStart(controller);
        game = controller.get();
        idle();
        huawei = (HuaweiLoginHelper) PaySdk.getInstance().channels.get(0);
        controller.pause().resume();
        idle();
        TestChannel.listenForOrders(updates);
        PaySdk.getInstance().setOrderCallback(delivered::add);
    }

    /** The revenue reports (PayManager.pay) as the analytics stand-in got them. */
    static List<String> revenue() {
        return TZORTest.umeng("UMGameAgent");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the channel's own threads (the real-name check, the player check) and the main thread. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** The screen started for the request code (sign-in, purchase), if any. */
    ShadowActivity.IntentForResult started(int requestCode) {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == requestCode) {
                return next;
            }
        }
        return null;
    }

    /** The screen started for the request code answers. */
    void answer(int requestCode) {
        ShadowActivity.IntentForResult started = started(requestCode);
        assertNotNull(started);
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** A paid purchase's data, its token also under the name the channel reads it by. */
    static String purchase(String productId, String token) throws JSONException {
        return new JSONObject().put("productId", productId).put("purchaseToken", token)
                .put(StringDecoder2.decode(new byte[]{}, 164), token).toString();
    }

    static int monthsUsage() {
        return app.message.payment.Analytics.payType.getUsage();
    }

    void signedInAndChecked() {
        AccountAuthService.signedIn = new AuthAccount();
        // the game's server's answer to the player check (its address is hidden in this copy, so it can't answer)
        HuaweiLoginHelper.setHasPayment(huawei, true);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void theStartChecksTheRealNameThenStartsAntiAddictionTheBuoyAndSignIn() {
        PlayerCertificationInfo.adult = 1;
        start();
        assertTrue(huawei.isFinished());
        assertTrue(huawei.billingReady);
        assertTrue(HuaweiApiHolder.getInstance().isConnected());
        waitFor(() -> BuoyClient.showing);
        assertTrue(huawei.buoyReady);
        assertNotNull(JosAppsClient.antiAddiction);
        assertEquals("1", KeyValueStore.getString("huawei_account_adult_status", ""));
        // no account yet: silent sign-in fails (2002) and the sign-in screen is asked for
        assertNotNull(started(8888));
        JosAppsClient.antiAddiction.onExit();
        assertTrue(latestDialog().isShowing());
        assertTrue(huawei.checkingOwnership);
    }

    @Test
    public void antiAddictionWithoutNetworkShowsTheNetworkDialogWhichComesBackWhileOffline() {
        PlayerCertificationInfo.adult = 1;
        JosAppsClient.failure = 7002;
        start();
        waitFor(() -> huawei.mNetworkDialog != null && huawei.mNetworkDialog.isShowing());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        huawei.mNetworkDialog.dismiss();
        huawei.networkDialogTask.run();
        idle();
        assertTrue(huawei.mNetworkDialog.isShowing());
    }

    @Test
    public void anAntiAddictionRefusalShowsTheExitDialog() {
        PlayerCertificationInfo.adult = 1;
        JosAppsClient.failure = 7401;
        start();
        waitFor(() -> huawei.checkingOwnership);
        assertTrue(latestDialog().isShowing());
        assertEquals(game.getString(R.string.lhn), shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void aNewPlayersOrderSignsInButThePlayerCheckLeavesItUnpaid() {
        start();
        OrderManager.getInstance().orderPay(1, 600, 113, "gems");
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        answer(8888);
        assertNotNull(AccountAuthService.signedIn);
        assertEquals(-1, GameBridge.lastEvent);
        // the player check's request to the hidden address fails: no answer, the order stays unpaid
        waitFor(() -> KeyValueStore.getBoolean("huawei_is_track_real_name_event", false));
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
        }
        assertFalse(HuaweiLoginHelper.isPurchaseEnabled(huawei));
        assertNull(started(4002));
        assertTrue(updates.isEmpty());
        assertEquals(0, monthsUsage());
    }

    @Test
    public void signInFailuresFollowTheForceLoginSwitch() {
        start();
        StartupNotice.getInstance().settings.values.put("force_login", "false");
        OrderManager.getInstance().orderPay(1, 600, 113, "gems");
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        assertNotNull(started(8888));
        new ApiFailureHandler(huawei, game).onFailure(new ApiException(new Status(6003, "", false)));
        idle();
        assertEquals(1, updates.size());
        assertEquals(1, updates.get(0).getErrorCode());
        assertNull(HuaweiLoginHelper.getPendingProduct(huawei));
        StartupNotice.getInstance().settings.values.put("force_login", "true");
        new ApiFailureHandler(huawei, game).onFailure(new ApiException(new Status(7401, "", false)));
        idle();
        assertTrue(huawei.checkingOwnership);
        assertEquals(1, updates.size());
    }

    @Test
    public void aPurchaseEndsUnpaidUnlessTheTestPaysItThenItIsConsumedAndDelivered() throws JSONException {
        start();
        signedInAndChecked();
        OrderManager.getInstance().orderPay(1, 600, 113, "gems");
        idle();
        answer(4002);
        assertEquals(1, updates.size());
        assertEquals(2, updates.get(0).getStatus());
        assertEquals("60000", updates.get(0).extraTag);
        assertEquals(0, monthsUsage());
        Iap.paidPurchase = purchase("gems_600", "token1");
        huawei.mLastClickTime = 0;
        OrderManager.getInstance().orderPay(1, 600, 113, "gems");
        idle();
        answer(4002);
        // the paid order reaches the game's pay-result listener and its order callback, and is the only revenue
        assertEquals(2, updates.size());
        assertEquals(0, updates.get(1).getErrorCode());
        assertEquals(List.of(updates.get(1)), delivered);
        assertEquals(1, revenue().size());
        assertTrue(revenue().get(0).startsWith("pay 6.0 gems_600 "));
        assertEquals(600, monthsUsage());
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void refusedOrdersAreNoRevenue() {
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 75), "12");
        start();
        OrderManager.getInstance().orderPay(1, 5001, 113, "gems");
        OrderManager.getInstance().orderPay(1, 0, 113, "gems");
        OrderManager.getInstance().orderPay(1, 600, 7, "gems");
        idle();
        assertEquals(3, updates.size());
        assertEquals(List.of(), revenue());
    }

    /** The store is asked for the product id that the product config gives for the index: owned, it answers 60051. */
    @Test
    public void anOwnedPurchaseIsRedeliveredFromTheProductConfigWhenConsumed() throws JSONException {
        start();
        signedInAndChecked();
        IapClient.owned.add(purchase("gems_3000", "token9"));
        OrderManager.getInstance().orderPay(2, 3000, 113, "chest");
        idle();
        answer(4002);
        assertTrue(IapClient.owned.isEmpty());
        assertEquals(3000, monthsUsage());
        assertEquals(2, updates.get(0).getIndex());
        assertEquals(List.of(updates.get(0)), delivered);
    }

    @Test
    public void aMinorsSignInRecordsTheRealNameState() {
        PlayerCertificationInfo.adult = 0;
        start();
        AccountAuthService.signedIn = new AuthAccount();
        OrderManager.getInstance().orderPay(1, 600, 113, "gems");
        waitFor(() -> StringDecoder.decode(new byte[]{}, 201).equals(KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 73), "")));
        waitFor(() -> "0".equals(KeyValueStore.getString("huawei_account_adult_status", "")));
    }

    @Test
    public void theUpdateCheckShowsTheUpdateItFinds() {
        start();
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        AppUpdateClient.check.onUpdateInfo(new Intent().putExtra(StringDecoder2.decode(new byte[]{}, 0x29), info));
        assertSame(info, AppUpdateClient.shown);
    }
}
