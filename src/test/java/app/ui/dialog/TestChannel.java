package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cic.cmm.ApplicationPlugin;
import com.example.login.AbstractLoginHelper;
import com.tz.hhpt.huawei.GameActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.bridge.AppInfo;
import app.lifecycle.bridge.SdkBootstrap;

import static org.robolectric.Shadows.shadowOf;

/** A pay channel for the tests (the Huawei channel is another issue's): it pays every order at once as "T<index>". */
public class TestChannel extends AbstractLoginHelper {
    public static int id;
    public static boolean ready;
    public static List<String> calls = new ArrayList<>();
    public int channelId = id;

    public static void reset() {
        id = 113;
        ready = true;
        calls.clear();
        Plugin.expired = true;
    }

    /** The game starts and the player agrees: GameActivity's consent callback. */
    /** The game hears each order's result through OrderManager's pay-result callback. */
    public static void listenForOrders(final List<PlayerOptions> updates) {
        OrderManager.getInstance().setPayResultCallback(new PaySdk.ChannelListener() {
            @Override
            public void onChannelAdded(com.example.login.AbstractLoginHelper channel) {
            }

            @Override
            public void onOrderUpdate(PlayerOptions order) {
                updates.add(order);
            }
        });
    }

    public static GameActivity startGame(Class<?>... channels) {
        PaySdk.channelClassNames.clear();
        for (Class<?> channel : channels) {
            PaySdk.channelClassNames.add(channel.getName());
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkBootstrap.init2(game, new AppInfo.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Override
    public boolean init(Context context) {
        calls.add("init " + channelId);
        boolean done = super.init(context);
        if (ready) {
            close();
        }
        return done;
    }

    @Override
    public void startLogin(Activity activity, PlayerOptions order) {
        calls.add("pay " + channelId);
        order.setCookies("T" + order.getIndex());
        order.setErrorCode(0);
        handleResult(order);
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("resume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("pause");
    }

    @Override
    public void onNewIntent(Intent intent) {
        calls.add("intent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("result " + requestCode);
    }

    @Override
    public int getLoginType() {
        return channelId;
    }

    @Override
    public String getAppId() {
        return "test_prices";
    }

    @Override
    public int getPlatformType() {
        return 0;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    /** A second channel, id 11. */
    public static class Eleven extends TestChannel {
        public Eleven() {
            channelId = 11;
        }
    }

    /** An application plugin of the channel 113. */
    public static class Plugin extends ApplicationPlugin {
        public static boolean expired;

        @Override
        public void attachBaseContext(android.app.Application application, Context base) {
            calls.add("plugin attach");
        }

        @Override
        public int getChannelId() {
            return 113;
        }

        @Override
        public boolean isExpired() {
            return expired;
        }
    }
}
