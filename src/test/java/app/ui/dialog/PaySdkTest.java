/*
 * Exercises the PaySdk singleton from a simulated game start. Each test resets TestChannel's
 * static log and flags, stores an age level in KeyValueStore, then starts GameActivity with chosen
 * channel classes through TestChannel.startGame. Orders go through OrderManager. The results are
 * read from TestChannel.calls, which records each lifecycle and payment call in order, or from the
 * PlayerOptions updates that listen() collects. PaySdk and OrderManager are singletons and
 * TestChannel holds static state, so setUp must reset before any start. Tests that post work must
 * idle the main looper before asserting.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tz.hhpt.huawei.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.model.AdRequest;
import app.ad.model.NativeAdInfo;
import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.SdkBootstrap;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    /**
     * Key for the stored age level; UsageQuotaTest writes through this same constant so both
     * classes set one shared value.
     */
    static final String LEVEL = StringDecoder.decode(new byte[]{}, 75);
    Application context;
    PaySdk pay;
    /**
     * Filled by listen() with every order update OrderManager reports, in the order they arrive.
     */
    final List<PlayerOptions> updates = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        pay = PaySdk.getInstance();
        // The channel statics outlive each test, so this clears the log and restores id 113, ready
        // channels and expired plugins before anything starts.
        TestChannel.reset();
        // An adult level, so the monthly limits that UsageQuotaTest covers do not hold back the
        // orders here; level 18 is already unlimited there.
        KeyValueStore.putString(LEVEL, "20");
    }

    void listen() {
        TestChannel.listenForOrders(updates);
    }

    @Test
    public void theStartReadsThePaySettingsMakesPluginsAndChannelsAndForwardsTheLifecycle() {
        // The start registers the PaySdk instance itself as the object Analytics holds.
        assertSame(pay, app.message.Analytics.applications);
        assertEquals(Integer.valueOf(113), pay.payIdMap.get("huawei"));
        assertEquals(113, pay.getMarketType());
        assertEquals(113, pay.defaultChannelId);
        assertEquals(Arrays.asList("com.example.iap.HuaweiLoginHelper"), PaySdk.channelClassNames);
        // Adding the plugin and clearing classesLoaded makes applicationAttachBaseContext load the
        // class lists again, so the plugin's attach is logged ahead of channel init.
        PaySdk.sdkClassNames.add(TestChannel.Plugin.class.getName());
        pay.classesLoaded = false;
        pay.applicationAttachBaseContext(context, context);
        GameActivity game = TestChannel.startGame(TestChannel.class);
        // reset left Plugin.expired true, so the plugin is not kept and the channel's start
        // finishes at once; the next test shows the live-plugin case.
        assertTrue(pay.applications.isEmpty());
        assertTrue(pay.channels.get(0).isFinished());
        // A second activity runs setup, which logs another intent and resume, and then pauses.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        SdkBootstrap.dispatchActivityResult(game, 7, 0, null);
        // Expected sequence: the plugin attach precedes the channel init, then one intent/resume
        // pair for each of the two activities, then the pause, then the result forwarded with
        // request code 7.
        assertEquals(Arrays.asList("plugin attach", "init 113", "intent", "resume", "intent", "resume", "pause", "result 7"), TestChannel.calls);
    }

    @Test
    public void aLivePluginOfTheChannelHoldsTheChannelsStart() {
        // A plugin that is not expired stays in applications and keeps the channel open.
        TestChannel.Plugin.expired = false;
        PaySdk.sdkClassNames.add(TestChannel.Plugin.class.getName());
        pay.classesLoaded = false;
        pay.applicationAttachBaseContext(context, context);
        TestChannel.startGame(TestChannel.class);
        assertEquals(1, pay.applications.size());
        assertFalse(pay.channels.get(0).isFinished());
    }

    @Test
    public void anOrderOfTheGamePaysThroughTheDefaultChannelAndCountsTowardsTheMonth() {
        TestChannel.startGame(TestChannel.class);
        // Order index 3 at price 600 goes through the default pay type, which is channel 113.
        OrderManager.getInstance().orderPay(3, 600, OrderManager.getInstance().getDefaultPayType(), "gems");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestChannel.calls.contains("pay 113"));
        // The 600 paid is added to the month's usage held by the payment Analytics.
        assertEquals(600, app.message.payment.Analytics.payType.getUsage());
    }

    @Test
    public void ordersWithoutPriceOrChannelOrWithAChannelNotReadyFail() {
        TestChannel.ready = false;
        TestChannel.startGame(TestChannel.class);
        listen();
        // Fails because the price is 0.
        OrderManager.getInstance().orderPay(1, 0, 113, "gems");
        // Fails because no channel has id 7.
        OrderManager.getInstance().orderPay(1, 600, 7, "gems");
        // Fails because reset's ready flag was turned off, so channel 113 never closed after init.
        OrderManager.getInstance().orderPay(1, 600, 113, "gems");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, updates.size());
        assertEquals(StringDecoder2.decode(new byte[]{}, 187), updates.get(0).errorMessage);
        assertEquals(StringDecoder2.decode(new byte[]{}, 43), updates.get(1).errorMessage);
        assertEquals(StringDecoder2.decode(new byte[]{}, 20), updates.get(2).errorMessage);
        // The not-ready failure carries status 1.
        assertEquals(1, updates.get(2).getStatus());
        // The log has two init entries and no pay entry, so no order reached startLogin.
        assertEquals(Arrays.asList("init 113", "init 113"), TestChannel.calls);
    }

    @Test
    public void payIndexesResolveToReadyChannels() {
        TestChannel.startGame(TestChannel.class, TestChannel.Eleven.class);
        assertEquals(113, OrderManager.getInstance().getDefaultPayType());
        // Each row is {pay index, expected channel id} with channels 113 and 11 loaded. For
        // example, 11 matches the Eleven channel directly, 12 and 13 fall back to 113, and 10 has
        // no ready channel and gives 0.
        int[][] table = {{0, 113}, {12, 113}, {13, 113}, {11, 11}, {10, 0}, {2, 0}, {9, 0}};
        for (int[] row : table) {
            assertEquals("index " + row[0], row[1], pay.resolvePayType(row[0]));
        }
        // The new pay type is applied through the looper, so idling is needed before the default
        // reads 11.
        pay.setPayType(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, OrderManager.getInstance().getDefaultPayType());
    }

    @Test
    public void recordedOrdersWaitForTheOrderCallbackUnlessBlockedOrTest() {
        TestChannel.startGame(TestChannel.class);
        NativeAdInfo record = new NativeAdInfo();
        record.setHeadline("T5");
        record.setIconUrl("p1");
        record.setAdvertiser("600");
        AdRequest paid = new AdRequest.AdRequestBuilder().withAdUnitId("T5").build();
        ConfigSyncManager store = ConfigSyncManager.getInstance();
        // Listing "p1" under this preference blocks records whose icon url is "p1".
        store.appendPref(StringDecoder2.decode(new byte[]{}, 42), "p1");
        // Blocked, because the record's icon url is in the list.
        store.callback.onResult(paid, record);
        store.removeFromPref(StringDecoder2.decode(new byte[]{}, 42), "p1");
        // A test-mode request is not queued either.
        store.callback.onResult(new AdRequest.AdRequestBuilder().withTestMode(true).build(), record);
        store.callback.onResult(paid, record);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the third call, unblocked and not in test mode, leaves a pending order.
        assertEquals(1, pay.pendingOrders.size());
        final List<PlayerOptions> orders = new ArrayList<>();
        // Setting the callback hands over the queued orders at once and empties the queue.
        pay.setOrderCallback(new PaySdk.OrderCallback() {
            @Override
            public void onOrder(PlayerOptions order) {
                orders.add(order);
            }
        });
        // The record's headline becomes the order's cookies, and its advertiser text "600" becomes
        // the price 600.
        assertEquals("T5", orders.get(0).getCookies());
        assertEquals(600, orders.get(0).getPrice());
        assertTrue(pay.pendingOrders.isEmpty());
    }

    @Test
    public void aRecordedOrderWithTextInItsAdInfoStillWaitsForTheOrderCallback() {
        TestChannel.startGame(TestChannel.class);
        NativeAdInfo record = new NativeAdInfo();
        record.setHeadline("T6");
        record.setAdvertiser("Acme");
        record.setCallToAction("Buy now");
        record.setLandingUrl("https://example.com/gems");
        // The advertiser is not a number and the record also has a call-to-action and landing url,
        // yet the order is still queued with headline "T6" as its cookies.
        ConfigSyncManager.getInstance().callback.onResult(new AdRequest.AdRequestBuilder().withAdUnitId("T6").build(), record);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T6", pay.pendingOrders.get(0).getCookies());
    }
}
