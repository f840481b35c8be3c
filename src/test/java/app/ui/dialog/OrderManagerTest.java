package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.approve.ActivityHolder;
import app.approve.dialog.CommonDialog;
import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.StartTest;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {
    static final String PRICES = "<config><stringdecoder_81><stringdecoder_36>1</stringdecoder_36><stringdecoder_8>600</stringdecoder_8>"
            + "<stringdecoder2_241>gems</stringdecoder2_241><stringdecoder_106>end</stringdecoder_106></stringdecoder_81></config>";
    OrderManager orders;
    final List<PlayerOptions> updates = new ArrayList<>();
    final List<PlayerOptions> delivered = new ArrayList<>();

    @Before
    public void setUp() {
        TestChannel.reset();
        KeyValueStore.putString(PaySdkTest.LEVEL, "20");
        orders = OrderManager.getInstance();
    }

    void listen() {
        orders.setPayResultCallback(new PaySdk.ChannelListener() {
            @Override
            public void onChannelAdded(com.example.login.AbstractLoginHelper channel) {
            }

            @Override
            public void onOrderUpdate(PlayerOptions order) {
                updates.add(order);
            }
        });
        PaySdk.getInstance().setOrderCallback(new PaySdk.OrderCallback() {
            @Override
            public void onOrder(PlayerOptions order) {
                delivered.add(order);
            }
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPaidOrderStaysUnshippedUntilTheGameConsumesIt() throws Exception {
        TestChannel.id = 10;
        TestChannel.startGame(TestChannel.class);
        orders.orderPay(4, 600, 10, "gems");
        idle();
        assertEquals("T4", new JSONObject(orders.getUnshippedOrderList()).getJSONArray(StringDecoder2.decode(new byte[]{}, 92)).getJSONObject(0).getString(StringDecoder2.decode(new byte[]{}, 59)));
        final String[] inThread = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        orders.setUnshippedCallback(new OrderManager.UnshippedCallback() {
            @Override
            public void onResult(int errorCode, String message) {
                inThread[0] = errorCode + message;
                done.countDown();
            }
        });
        orders.getUnshippedOrderListInThread();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(inThread[0].startsWith("1") && inThread[0].contains("T4"));
        assertEquals("T4", new JSONObject(orders.consumeOrderLocked("T4")).getString(StringDecoder2.decode(new byte[]{}, 104)));
        assertEquals("", orders.consumeOrderLocked("T4"));
        assertEquals(-1, new JSONObject(orders.getUnshippedOrderList()).getInt(StringDecoder2.decode(new byte[]{}, 7)));
    }

    @Test
    public void checkedOrdersGoToTheTradeIdListenerWhichKeepsTheOrdersInfo() {
        TestChannel.startGame(TestChannel.class);
        orders.orderPay(1, 600, 113, "p1", "gems", 100, "cp1", "extra", "", "");
        orders.recordOrder("X2", 0);
        idle();
        assertEquals("113", orders.getOrderTempInfo().get(StringDecoder.decode(new byte[]{}, 31)));
        orders.clearOrderTempInfo();
        assertTrue(orders.getOrderTempInfo().isEmpty());
        HashMap<String, String> info = orders.getPayGiftParam("X2", true);
        assertEquals("p1", info.get(StringDecoder.decode(new byte[]{}, 246)));
        assertEquals("X2", info.get(StringDecoder.decode(new byte[]{}, 55)));
        assertNull(orders.getPayGiftParam("X2", false));
    }

    @Test
    public void anOrderMapWithoutPayTypePaysWithTheDefaultOne() throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("test_prices", 0)) {
            out.write(PRICES.getBytes());
        }
        TestChannel.startGame(TestChannel.class);
        HashMap<String, String> order = new HashMap<>();
        order.put(StringDecoder.decode(new byte[]{}, 137), "");
        order.put(StringDecoder2.decode(new byte[]{}, 10), "1");
        order.put(StringDecoder2.decode(new byte[]{}, 65), "");
        order.put(StringDecoder.decode(new byte[]{}, 145), "1");
        order.put(StringDecoder.decode(new byte[]{}, 235), "");
        order.put(StringDecoder2.decode(new byte[]{}, 162), "1");
        orders.orderPay(1, order);
        assertEquals("113", orders.getOrderTempInfo().get(StringDecoder.decode(new byte[]{}, 31)));
        assertEquals("600", orders.getOrderTempInfo().get(StringDecoder2.decode(new byte[]{}, 219)));
    }

    @Test
    public void aFailedOrdersDialogCancelsOrPaysAtOnceWithOneReadyChannel() {
        TestChannel.id = 10;
        GameActivity game = TestChannel.startGame(TestChannel.class, TestChannel.Eleven.class);
        listen();
        PlayerOptions failed = new PlayerOptions();
        failed.setIndex(2);
        failed.setRetryCount(600);
        orders.showPayFailDialog(game, failed);
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.negativeListener.onClick(null);
        idle();
        assertEquals(2, updates.get(0).getStatus());
        assertFalse(dialog.isShowing());
        PaySdk.getInstance().channels.remove(1);
        orders.showPayFailDialog(game, failed);
        idle();
        assertTrue(TestChannel.calls.contains("pay 10"));
    }

    @Test
    public void aFailedOrdersDialogWithNoReadyChannelReportsTheFailure() {
        GameActivity game = TestChannel.startGame(TestChannel.class);
        listen();
        PlayerOptions failed = new PlayerOptions();
        failed.setRetryCount(600);
        orders.showPayFailDialog(game, failed);
        idle();
        assertEquals(1, updates.get(0).getStatus());
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void theExitLoadingAndMarketScreens() {
        ActivityController<GameActivity> start = Robolectric.buildActivity(GameActivity.class);
        StartTest.agreeOnFirstStart(start);
        GameActivity game = start.get();
        idle();
        // Android's part, which Robolectric leaves out: the icon the manifest names is the application's icon
        shadowOf(game.getPackageManager()).setApplicationIcon(game.getPackageName(), game.getDrawable(game.getApplicationInfo().icon));
        final List<String> ran = new ArrayList<>();
        orders.setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                ran.add("exit");
            }
        });
        orders.openExitGame();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(StringDecoder.decode(new byte[]{}, 193), ((TextView) exit.findViewById(R.id.tv_tittle)).getText().toString());
        exit.findViewById(R.id.tv_left_btn).performClick();
        exit.findViewById(R.id.tv_right_btn).performClick();
        assertEquals(1, ran.size());
        assertFalse(exit.isShowing());
        PaySdk.getInstance().showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        PaySdk.getInstance().hideLoadingDialog();
        assertFalse(loading.isShowing());
        assertTrue(orders.openAppraise());
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=" + game.getPackageName(), market.getDataString());
    }

    @Test
    public void theExitDialogShowsAnAdaptiveAppIcon() {
        ActivityController<GameActivity> start = Robolectric.buildActivity(GameActivity.class);
        StartTest.agreeOnFirstStart(start);
        GameActivity game = start.get();
        idle();
        Drawable icon = new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.BLUE));
        shadowOf(game.getPackageManager()).setApplicationIcon(game.getPackageName(), icon);
        orders.openExitGame();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertSame(icon, ((ImageView) exit.findViewById(R.id.f9o)).getDrawable());
    }

    @Test
    public void thePassThroughsReachPaySdk() {
        TestChannel.startGame(TestChannel.class);
        final List<String> ran = new ArrayList<>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ran.add("run");
            }
        };
        assertTrue(orders.isCertificationed());
        assertFalse(orders.isExitGame());
        assertFalse(orders.isMoreGame());
        orders.setOpenExitGameCallback(run);
        assertTrue(orders.isExitGame());
        orders.openExitGame();
        PaySdk.getInstance().privilegeGameRunnable = run;
        orders.setvivoPrivilegeGame(run);
        assertEquals(2, ran.size());
        assertEquals(113, orders.getMarketType());
        assertEquals(113, orders.getDefaultPayType());
        orders.activityOnPause(null);
        orders.activityOnActivityResult(null, 3, 0, null);
        assertTrue(TestChannel.calls.contains("pause") && TestChannel.calls.contains("result 3"));
        ActivityHolder.dialog = new CommonDialog(PaySdk.getInstance().getContext());
        orders.showApproveCommonDialog();
        assertTrue(ActivityHolder.dialog.isShowing());
    }
}
