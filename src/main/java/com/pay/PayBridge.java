package com.pay;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialog.PaySdk;
import app.ui.dialog.PlayerOptions;

/** The static front through which OrderManager pays: orders go to PaySdk.startPay. */
public final class PayBridge {

    public static int getDefaultPayType() {
        return PaySdk.getInstance().getDefaultPayType();
    }

    public static int getMarketType() {
        return PaySdk.getInstance().getMarketType();
    }

    /** The channel that paid last (PaySdk's privilege type). */
    public static int getPayOperator() {
        return PaySdk.getInstance().getPrivilegeType();
    }

    public static void startPay(int index, int price, int payType, String name, String extra) {
        PlayerOptions order = new PlayerOptions();
        order.setIndex(index);
        order.setRetryCount(price);
        order.setPayType(payType);
        order.name = name;
        order.extra = extra;
        PaySdk.getInstance().startPay(order);
    }

    /** Pays an order given as JSON, whose keys are those of PlayerOptions.toMap. */
    public static void submitOrderJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PaySdk.getInstance().startPay(new PlayerOptions(map));
    }

    public static void setPayResultListener(PaySdk.ChannelListener listener) {
        PaySdk.getInstance().setChannelListener(listener);
    }

    /** The listener that gets each order with its trade id once a channel has made it. */
    public static void setTradeIdListener(final PaySdk.PayListener listener) {
        PaySdk.getInstance().setOrderCallback(new PaySdk.OrderCallback() {
            @Override
            public void onOrder(PlayerOptions order) {
                listener.onOrder(order);
            }
        });
    }
}
