package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ad.model.AdRequest;
import app.ad.model.NativeAdInfo;
import app.approve.ActivityHolder;
import app.approve.dialog.CommonDialog;
import app.config.codec.Logger;
import app.config.codec.MainThread;
import app.config.codec.PrefsHelper;
import app.config.codec.StringCodec;
import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.solmetor.e.TZOR;
import com.device.DeviceHelper;
import com.pay.PayBridge;
import com.example.login.AbstractLoginHelper;
import http.client.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager extends SingletonBase {
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap();
    private HashMap<String, String> orderTempInfo = new HashMap();
    private UnshippedCallback unshippedCallback = null;

    public interface UnshippedCallback {
        void onResult(int errorCode, String message);
    }

    private HashMap<String, String> buildOrderParams(int dialogind, int amount, int paytype, String product_id, String name, int divisor, String cp_order_id, String extra) {
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 132), StringDecoder2.декодировать(new byte[]{}, 11));
        HashMap<String, String> mapTemp = new HashMap<>();
        mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 210), "" + dialogind);
        mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 219), "" + amount);
        mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 27), cp_order_id);
        mapTemp.put(StringDecoder.декодировать(new byte[]{}, 31), "" + paytype);
        mapTemp.put(StringDecoder.декодировать(new byte[]{}, 246), product_id);
        mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 49), name);
        if (0 != divisor) {
            mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 119), "" + (amount / divisor));
            mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 151), "" + divisor);
        } else {
            mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 86), "" + amount);
            mapTemp.put(StringDecoder2.декодировать(new byte[]{}, 151), "" + divisor);
        }
        mapTemp.put(StringDecoder.декодировать(new byte[]{}, 215), "" + extra);
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 73), StringDecoder2.декодировать(new byte[]{}, 107));
        return mapTemp;
    }

    public static HashMap peekTempInfo(OrderManager manager) {
        return manager.orderTempInfo;
    }

    public static UnshippedCallback peekUnshippedCallback(OrderManager manager) {
        return manager.unshippedCallback;
    }

    public void setUnshippedCallback(UnshippedCallback callBack) {
        this.unshippedCallback = callBack;
    }

    public static OrderManager getInstance() {
        return (OrderManager) SingletonBase.getInstance(OrderManager.class);
    }

    public void recordOrder(final String orderId, int count) {
        if (count != 0) {
            PlayerOptions response = ConfigSyncManager.getInstance().createResponse(orderId);
            if (response != null) {
                response.setErrorCode(1);
                PaySdk.getInstance().requestPay(response);
                return;
            }
            PlayerOptions callBackJson = new PlayerOptions();
            callBackJson.setTitle(StringDecoder2.декодировать(new byte[]{}, 158));
            callBackJson.setCookies(orderId);
            callBackJson.setErrorCode(1);
            PaySdk.getInstance().requestPay(callBackJson);
            Logger.logWarn(StringDecoder.декодировать(new byte[]{}, 114), StringDecoder.декодировать(new byte[]{}, 140));
            return;
        }
        PlayerOptions response2 = ConfigSyncManager.getInstance().createResponse(orderId);
        if (response2 != null) {
            response2.setErrorCode(0);
            PaySdk.getInstance().requestPay(response2);
            return;
        }
        PlayerOptions callBackJson2 = new PlayerOptions();
        callBackJson2.setTitle(StringDecoder2.декодировать(new byte[]{}, 4));
        callBackJson2.setCookies(orderId);
        callBackJson2.setErrorCode(0);
        PaySdk.getInstance().requestPay(callBackJson2);
        Logger.logWarn(StringDecoder2.декодировать(new byte[]{}, 180), StringDecoder.декодировать(new byte[]{}, 176));
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaySdk.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PaySdk.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PaySdk.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PaySdk.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PaySdk.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PaySdk.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PaySdk.getInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PaySdk.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PaySdk.getInstance().applicationOnCreate(application);
    }

    public void checkOrderId(final String orderId) {
        if (orderId.length() <= 0) {
            return;
        }
        new Thread() {
            public void run() {
                String encodedPrefix = DeviceHelper.encryptParams(StringDecoder2.декодировать(new byte[]{}, 149), StringDecoder.декодировать(new byte[]{}, 198));
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.декодировать(new byte[]{}, 112), orderId);
                    String body = new HttpHelper().get(encodedPrefix + StringCodec.encode(jSONObject.toString())).getBody();
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject jsonObj = new JSONObject(body);
                        if (jsonObj.has(StringDecoder.декодировать(new byte[]{}, 40)) && jsonObj.getString(StringDecoder.декодировать(new byte[]{}, 68)).equalsIgnoreCase(StringDecoder.декодировать(new byte[]{}, 174)) && jsonObj.has(StringDecoder2.декодировать(new byte[]{}, 252))) {
                            JSONObject jsonObjDataParams = new JSONObject(jsonObj.getString(StringDecoder2.декодировать(new byte[]{}, 254)));
                            if (jsonObjDataParams.has(StringDecoder2.декодировать(new byte[]{}, 237)) && jsonObjDataParams.getString(StringDecoder.декодировать(new byte[]{}, 222)).equalsIgnoreCase(StringDecoder2.декодировать(new byte[]{}, 252))) {
                                OrderManager.this.recordOrder(orderId, 0);
                                return;
                            }
                        } else {
                            Logger.logWarn(StringDecoder.декодировать(new byte[]{}, 186), body);
                        }
                        OrderManager.this.recordOrder(orderId, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void clearOrderTempInfo() {
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 180), StringDecoder.декодировать(new byte[]{}, 251));
        this.orderTempInfo.clear();
    }

    // Blocks the caller until the background lookup has finished.
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            public void run() {
                try {
                    AdRequest error = ConfigSyncManager.getInstance().requestStatus(orderId);
                    if (error == null) {
                        result[0] = "";
                        return;
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(StringDecoder2.декодировать(new byte[]{}, 104), error.getAdUnitId());
                    jSONObject.put(StringDecoder.декодировать(new byte[]{}, 108), error.getCategory());
                    jSONObject.put(StringDecoder.декодировать(new byte[]{}, 188), error.isTestMode());
                    jSONObject.put(StringDecoder2.декодировать(new byte[]{}, 10), error.getKeywords());
                    jSONObject.put(StringDecoder.декодировать(new byte[]{}, 164), error.getRequestType());
                    result[0] = jSONObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 161), StringDecoder2.декодировать(new byte[]{}, 213) + result[0]);
        return result[0];
    }

    public ConfigParser getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
    }

    public ConfigParser getFeeInfo(int paytype) {
        AbstractLoginHelper channel = PaySdk.getInstance().findChannel(paytype);
        if (channel != null) {
            return channel.getClient();
        }
        return null;
    }

    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    public HashMap<String, String> getOrderTempInfo() {
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 55), StringDecoder2.декодировать(new byte[]{}, 61));
        return this.orderTempInfo;
    }

    public HashMap<String, String> getPayGiftParam(String cookies, boolean isSuccess) {
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 223), StringDecoder2.декодировать(new byte[]{}, 180) + cookies);
        this.orderTempInfo.clear();
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            this.payMaps = PrefsHelper.getNestedMap(StringDecoder2.декодировать(new byte[]{}, 156));
            Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 8), StringDecoder.декодировать(new byte[]{}, 7));
            if (this.payMaps == null) {
                return null;
            }
        }
        HashMap<String, String> hashMap = this.payMaps.get(cookies);
        if (isSuccess) {
            Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 210), StringDecoder2.декодировать(new byte[]{}, 232) + cookies);
            this.payMaps.remove(cookies);
            HashMap<String, JSONObject> payMapJson = new HashMap<>();
            for (String cookies2 : this.payMaps.keySet()) {
                HashMap<String, String> mapTemp = this.payMaps.get(cookies2);
                payMapJson.put(cookies2, new JSONObject(mapTemp));
            }
            PrefsHelper.putJsonMap(StringDecoder2.декодировать(new byte[]{}, 141), payMapJson);
        }
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 62), StringDecoder.декодировать(new byte[]{}, 161) + this.payMaps.size());
        return hashMap;
    }

    public int getPayOperator() {
        return PayBridge.getPayOperator();
    }

    public String getUnshippedOrderList() {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            public void run() {
                JSONObject resCode = new JSONObject();
                List<NativeAdInfo> adInfoList = ConfigSyncManager.getInstance().fetchConfigList();
                try {
                    if (adInfoList == null || adInfoList.size() == 0) {
                        resCode.put(StringDecoder2.декодировать(new byte[]{}, 7), -1);
                        resCode.put(StringDecoder2.декодировать(new byte[]{}, 131), new JSONArray());
                    } else {
                        JSONArray adInfoArr = new JSONArray();
                        for (int i = 0; i < adInfoList.size(); i++) {
                            JSONObject adInfo = new JSONObject();
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 59), adInfoList.get(i).getHeadline());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 95), adInfoList.get(i).getIconUrl());
                            adInfo.put(StringDecoder.декодировать(new byte[]{}, 135), adInfoList.get(i).getDescription());
                            adInfo.put(StringDecoder.декодировать(new byte[]{}, 155), adInfoList.get(i).getImageUrl());
                            adInfo.put(StringDecoder.декодировать(new byte[]{}, 30), adInfoList.get(i).getCallToAction());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 250), adInfoList.get(i).getAdvertiser());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 241), adInfoList.get(i).getLandingUrl());
                            adInfoArr.put(i, adInfo);
                        }
                        resCode.put(StringDecoder.декодировать(new byte[]{}, 204), 200);
                        resCode.put(StringDecoder2.декодировать(new byte[]{}, 92), adInfoArr);
                    }
                    result[0] = resCode.toString();
                } catch (JSONException ex) {
                    Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 15), StringDecoder2.декодировать(new byte[]{}, 154) + ex.toString());
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 185), StringDecoder.декодировать(new byte[]{}, 50) + result[0]);
        return result[0];
    }

    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            public void run() {
                int resCode = 0;
                JSONObject resultParams = new JSONObject();
                List<NativeAdInfo> adInfoList = ConfigSyncManager.getInstance().fetchConfigList();
                try {
                    if (adInfoList == null || adInfoList.size() == 0) {
                        resultParams.put(StringDecoder2.декодировать(new byte[]{}, 188), -1);
                        resultParams.put(StringDecoder2.декодировать(new byte[]{}, 253), new JSONArray());
                    } else {
                        JSONArray adInfoArr = new JSONArray();
                        for (int i = 0; i < adInfoList.size(); i++) {
                            JSONObject adInfo = new JSONObject();
                            adInfo.put(StringDecoder.декодировать(new byte[]{}, 25), adInfoList.get(i).getHeadline());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 6), adInfoList.get(i).getIconUrl());
                            adInfo.put(StringDecoder.декодировать(new byte[]{}, 36), adInfoList.get(i).getDescription());
                            adInfo.put(StringDecoder.декодировать(new byte[]{}, 247), adInfoList.get(i).getImageUrl());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 54), adInfoList.get(i).getCallToAction());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 90), adInfoList.get(i).getAdvertiser());
                            adInfo.put(StringDecoder2.декодировать(new byte[]{}, 179), adInfoList.get(i).getLandingUrl());
                            adInfoArr.put(i, adInfo);
                        }
                        resultParams.put(StringDecoder2.декодировать(new byte[]{}, 34), 200);
                        resultParams.put(StringDecoder2.декодировать(new byte[]{}, 45), adInfoArr);
                        resCode = 1;
                    }
                    Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 221), StringDecoder2.декодировать(new byte[]{}, 54) + resultParams.toString());
                    if (OrderManager.peekUnshippedCallback(OrderManager.this) != null) {
                        OrderManager.peekUnshippedCallback(OrderManager.this).onResult(resCode, resultParams.toString());
                    }
                } catch (JSONException e) {
                    try {
                        JSONObject callBackParams = new JSONObject();
                        callBackParams.put(StringDecoder2.декодировать(new byte[]{}, 240), -1);
                        callBackParams.put(StringDecoder2.декодировать(new byte[]{}, 127), new JSONArray());
                        if (OrderManager.peekUnshippedCallback(OrderManager.this) != null) {
                            OrderManager.peekUnshippedCallback(OrderManager.this).onResult(-1, callBackParams.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }).start();
    }

    public void init(Context context) {
        PaySdk.getInstance().init(context);
    }

    public boolean isCertificationed() {
        return PaySdk.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return PaySdk.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return PaySdk.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return PaySdk.getInstance().openAppraise();
    }

    public void openCertification(PaySdk.CertificationListener listener) {
        PaySdk.getInstance().openCertification(listener);
    }

    public void openExitGame() {
        PaySdk.getInstance().openExitGame();
    }

    public boolean openMarket(String str) {
        return PaySdk.getInstance().openMarket(str);
    }

    public void openMoreGame() {
        PaySdk.getInstance().openMoreGame();
    }

    public void orderPay(int index) {
        orderPay(index, "");
    }

    public void orderPay(int index, int fee) {
        orderPay(index, fee, getDefaultPayType(), "");
    }

    public void orderPay(int index, int price, int payType, String name, String extra) {
        PayBridge.startPay(index, price, payType, name, extra);
    }

    public void orderPay(int index, int fee, int paytype, String product_name) {
        PayBridge.startPay(index, fee, paytype, product_name, "");
    }

    public void orderPay(int action, int status, int action2, String n, String product_name, int action3, String Subaction, String extra, String action4, String extra3) {
        Log.d(StringDecoder2.декодировать(new byte[]{}, 177), StringDecoder.декодировать(new byte[]{}, 213));
        this.orderTempInfo = buildOrderParams(action, status, action2, n, product_name, action3, Subaction, extra);
        HashMap<String, String> analyticTempInfo = new HashMap<>();
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 67), DeviceHelper.getDeviceOaid());
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 157), DeviceHelper.getImsi());
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 18), n);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 149), product_name);
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 207), "" + status);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 1), "" + action3);
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 72), extra);
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 176), "" + action2);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 81), Subaction);
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 93), extra3);
        this.orderTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 18), System.currentTimeMillis() + "");
        TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.декодировать(new byte[]{}, 225), analyticTempInfo);
        setTradeIdListener(new PaySdk.PayListener() {
            @Override
            public void onOrder(PlayerOptions params) {
                String cookies = params.getCookies();
                Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 51), StringDecoder2.декодировать(new byte[]{}, 57) + cookies);
                if (cookies == null || cookies.length() <= 1) {
                    return;
                }
                Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 94), StringDecoder.декодировать(new byte[]{}, 196));
                if (OrderManager.peekTempInfo(OrderManager.this) == null || OrderManager.peekTempInfo(OrderManager.this).isEmpty()) {
                    return;
                }
                OrderManager.peekTempInfo(OrderManager.this).put(StringDecoder.декодировать(new byte[]{}, 55), cookies);
                Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 198), StringDecoder.декодировать(new byte[]{}, 113) + cookies);
                OrderManager manager = OrderManager.this;
                manager.putPayMap(cookies, OrderManager.peekTempInfo(manager));
            }

            @Override
            public void onFail() {
            }
        });
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 104), StringDecoder2.декодировать(new byte[]{}, 209));
        orderPay(action, action4);
    }

    public void orderPay(int index, String name) {
        ConfigParser fcs = getDefaultFeeInfo();
        if (fcs != null) {
            ConfigParser.ConfigItem feeitem = fcs.findItem(index);
            if (feeitem != null) {
                orderPay(index, feeitem.getPriority(), getDefaultPayType(), name);
            }
        }
    }

    /*основная обработка платежек */
    public void orderPay(int index, HashMap<String, String> hashMap) {
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 161), StringDecoder2.декодировать(new byte[]{}, 38));
        String stParams1 = hashMap.get(StringDecoder.декодировать(new byte[]{}, 137)) == null ? StringDecoder.декодировать(new byte[]{}, 181) : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 10));
        int index2 = Integer.parseInt(stParams1);
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 219), StringDecoder2.декодировать(new byte[]{}, 192) + index2);
        String stParamsAmount = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 65)) == null ? StringDecoder.декодировать(new byte[]{}, 26) : hashMap.get(StringDecoder.декодировать(new byte[]{}, 145));
        int amount = Integer.parseInt(stParamsAmount);
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 176), StringDecoder.декодировать(new byte[]{}, 183) + amount);
        String stParams2 = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 220)) == null ? "" + getDefaultPayType() : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 170));
        int paytype = Integer.parseInt(stParams2);
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 18), StringDecoder2.декодировать(new byte[]{}, 217) + paytype);
        String product_id = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 233)) == null ? "" : hashMap.get(StringDecoder.декодировать(new byte[]{}, 129));
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 232), StringDecoder.декодировать(new byte[]{}, 106) + product_id);
        String name = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 85)) == null ? "" : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 226));
        int divisor = Integer.parseInt(hashMap.get(StringDecoder.декодировать(new byte[]{}, 235)) == null ? StringDecoder.декодировать(new byte[]{}, 144) : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 162)));
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 182), StringDecoder.декодировать(new byte[]{}, 15) + divisor);
        String consumeKey = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 60)) == null ? "" : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 103));
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 154), StringDecoder2.декодировать(new byte[]{}, 56) + consumeKey);
        String extra = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 39)) == null ? "" : hashMap.get(StringDecoder.декодировать(new byte[]{}, 199));
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 56), StringDecoder.декодировать(new byte[]{}, 244) + extra);
        String optionalParam = hashMap.get(StringDecoder.декодировать(new byte[]{}, 77)) == null ? "" : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 73));
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 211), StringDecoder2.декодировать(new byte[]{}, 118) + optionalParam);
        String param_1 = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 161)) == null ? "" : hashMap.get(StringDecoder.декодировать(new byte[]{}, 159));
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 102), StringDecoder.декодировать(new byte[]{}, 163) + param_1);
        String param_2 = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 147)) == null ? "" : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 150));
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 136), StringDecoder.декодировать(new byte[]{}, 252) + param_2);
        String param_3 = hashMap.get(StringDecoder2.декодировать(new byte[]{}, 81)) == null ? "" : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 127));
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 187), StringDecoder.декодировать(new byte[]{}, 50) + param_3);
        String param_1b = hashMap.get(StringDecoder.декодировать(new byte[]{}, 235)) == null ? StringDecoder.декодировать(new byte[]{}, 169) : hashMap.get(StringDecoder.декодировать(new byte[]{}, 55));
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 189), StringDecoder.декодировать(new byte[]{}, 150) + param_1b);
        String param_3b = hashMap.get(StringDecoder.декодировать(new byte[]{}, 171)) == null ? "" : hashMap.get(StringDecoder2.декодировать(new byte[]{}, 246));
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 157), StringDecoder.декодировать(new byte[]{}, 130) + param_3b);
        if (index == 0) {
            String strInfoCode = StringDecoder.декодировать(new byte[]{}, 148) + index;
            Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 53), strInfoCode);
        } else {
            String strCodeInfo = StringDecoder.декодировать(new byte[]{}, 144) + index;
            Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 12), strCodeInfo);
            ConfigParser fcs = getDefaultFeeInfo();
            if (fcs != null) {
                ConfigParser.ConfigItem feeitem = fcs.findItem(index2);
                if (feeitem == null) {
                    Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 217), StringDecoder2.декодировать(new byte[]{}, 254));
                    return;
                }
                amount = feeitem.getPriority();
                String FeeName = feeitem.getName();
                String Fdesc = Integer.toString(amount);
                hashMap.put(StringDecoder2.декодировать(new byte[]{}, 24), Fdesc);
                hashMap.put(StringDecoder2.декодировать(new byte[]{}, 191), FeeName);
                if (param_1 == null || param_1.length() <= 0) {
                    String save_param = feeitem.getName();
                    hashMap.put(StringDecoder.декодировать(new byte[]{}, 36), save_param);
                }
            }
        }
        this.orderTempInfo = buildOrderParams(index2, amount, paytype, product_id, name, divisor, consumeKey, extra);
        HashMap<String, String> analyticTempInfo = new HashMap<>();
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 168), DeviceHelper.getDeviceOaid());
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 10), DeviceHelper.getImsi());
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 73), product_id);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 148), name);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 84), "" + amount);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 151), "" + divisor);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 216), extra);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 68), "" + paytype);
        analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 63), consumeKey);
        analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 205), param_1b);
        if (!(param_3b == null || param_3b.length() <= 0)) {
            try {
                analyticTempInfo.putAll(PrefsHelper.parseStringMap(param_3b));
                byte[] encodedKey = {89, 104, 112, 117, 80, 108, 56, 116, 84, 67, 70, 83, 10};
                this.orderTempInfo.put(StringDecoder2.декодировать(encodedKey, 7), param_3b);
            } catch (Exception e) {
                String strLogError = StringDecoder2.декодировать(new byte[]{}, 0) + e.toString();
                Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 35), strLogError);
            }
        }
        this.orderTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 195), System.currentTimeMillis() + "");
        TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.декодировать(new byte[]{}, 197), analyticTempInfo);
        setTradeIdListener(new PaySdk.PayListener() {
            @Override
            public void onOrder(PlayerOptions params) {
                String cookies = params.getCookies();
                if (cookies == null || cookies.length() <= 1 || OrderManager.peekTempInfo(OrderManager.this) == null || OrderManager.peekTempInfo(OrderManager.this).isEmpty()) {
                    return;
                }
                OrderManager.peekTempInfo(OrderManager.this).put(StringDecoder2.декодировать(new byte[]{}, 4), cookies);
                OrderManager manager = OrderManager.this;
                manager.putPayMap(cookies, OrderManager.peekTempInfo(manager));
            }

            @Override
            public void onFail() {
            }
        });
        orderPay(new HashMap(hashMap));
    }

    public void orderPay(int index, int fee, String name) {
        orderPay(index, fee, getDefaultPayType(), name);
    }

    public void orderPay(Map<String, Object> params) {
        if (params != null) {
            if (!params.containsKey(StringDecoder.декодировать(new byte[]{}, 77))) {
                Integer dty = getDefaultPayType();
                params.put(StringDecoder2.декодировать(new byte[]{}, 217), dty);
            }
            PayBridge.submitOrderJson(new JSONObject(params).toString());
        }
    }

    public void putPayMap(String str, HashMap<String, String> hashMap) {
        Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 4), StringDecoder2.декодировать(new byte[]{}, 49));
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 40), StringDecoder.декодировать(new byte[]{}, 216));
            this.payMaps = PrefsHelper.getNestedMap(StringDecoder.декодировать(new byte[]{}, 101));
            if (this.payMaps == null) {
                Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 206), StringDecoder.декодировать(new byte[]{}, 1));
                this.payMaps = new HashMap();
            } else {
                Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 254), StringDecoder2.декодировать(new byte[]{}, 127));
            }
        }
        Logger.logTrace(StringDecoder.декодировать(new byte[]{}, 101), StringDecoder.декодировать(new byte[]{}, 197));
        HashMap<String, String> mapTemp = (HashMap) hashMap.clone();
        this.payMaps.put(str, mapTemp);
        HashMap<String, JSONObject> payMapJson = new HashMap<>();
        for (String cookies : this.payMaps.keySet()) {
            HashMap<String, String> mapTemp2 = this.payMaps.get(cookies);
            payMapJson.put(cookies, new JSONObject(mapTemp2));
        }
        if (!payMapJson.isEmpty()) {
            PrefsHelper.putJsonMap(StringDecoder2.декодировать(new byte[]{}, 24), payMapJson);
        }
    }

    public void setCCertificationListener(PaySdk.CertificationListener listener) {
        PaySdk.getInstance().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable runnable) {
        PaySdk.getInstance().setCertificationCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PaySdk.getInstance().setOpenExitGameCallback(runnable);
    }

    public void setPayResultCallback(PaySdk.ChannelListener channelListener) {
        PayBridge.setPayResultListener(channelListener);
    }

    public void setTradeIdListener(PaySdk.PayListener payListener) {
        PayBridge.setTradeIdListener(payListener);
    }

    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                PaySdk.getInstance().setvivoPrivilegeGame(runnable);
            }
        });
    }

    public void showApproveCommonDialog() {
        CommonDialog commonDialog = ActivityHolder.dialog;
        if (commonDialog != null) {
            commonDialog.show();
        }
    }

    public void showPayFailDialog(final Context context, final PlayerOptions order) {
        final PopupDialog dialog = new PopupDialog(context);
        int paytypeFirst = 11;
        AbstractLoginHelper channelFirst = PaySdk.getInstance().findChannel(11);
        int paytypeSecond = 10;
        AbstractLoginHelper channelSecond = PaySdk.getInstance().findChannel(10);
        final String title = order.getTitle();
        final HashMap<String, String> maptosend = PlayerOptions.toMap(order);

        dialog.setNegativeListener(new View.OnClickListener() {
            public void onClick(View view) {
                HashMap<String, String> orderTempInfo = OrderManager.this.getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> analyticTempInfo = new HashMap<>();
                    analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 50), DeviceHelper.getDeviceOaid());
                    analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 252), DeviceHelper.getImsi());
                    analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 38), orderTempInfo.get(StringDecoder2.декодировать(new byte[]{}, 174)));
                    analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 198), orderTempInfo.get(StringDecoder2.декодировать(new byte[]{}, 73)));
                    analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 212), orderTempInfo.get(StringDecoder.декодировать(new byte[]{}, 130)));
                    analyticTempInfo.put(StringDecoder.декодировать(new byte[]{}, 229), orderTempInfo.get(StringDecoder.декодировать(new byte[]{}, 202)));
                    analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 245), orderTempInfo.get(StringDecoder.декодировать(new byte[]{}, 116)));
                    analyticTempInfo.put(StringDecoder2.декодировать(new byte[]{}, 164), orderTempInfo.get(StringDecoder.декодировать(new byte[]{}, 205)));
                    String maptemp = orderTempInfo.get(StringDecoder2.декодировать(new byte[]{}, 254));
                    if (maptemp != null && maptemp.length() > 0) {
                        try {
                            analyticTempInfo.putAll(PrefsHelper.parseStringMap(maptemp));
                        } catch (Exception e) {
                            String strError = StringDecoder2.декодировать(new byte[]{}, 157) + e.toString();
                            Logger.logTrace(StringDecoder2.декодировать(new byte[]{}, 74), strError);
                        }
                    }
                    TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.декодировать(new byte[]{}, 26), analyticTempInfo);
                }
                order.setErrorCode(2);
                PaySdk.getInstance().handlePayOrder(order);
                dialog.dismiss();
            }
        });
        int channelCount = 0;
        if (channelFirst != null && channelFirst.isFinished()) {
            final PlayerOptions MM = new PlayerOptions(maptosend);
            MM.setProtocolVersion(2);
            MM.setPayType(paytypeFirst);

            dialog.setCloseListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> dialogParam = new HashMap<>();
                    dialogParam.put(StringDecoder2.декодировать(new byte[]{}, 159), MM.getIndex());
                    dialogParam.put(StringDecoder.декодировать(new byte[]{}, 37), MM.getRetryCount());
                    dialogParam.put(StringDecoder2.декодировать(new byte[]{}, 116), title);
                    dialogParam.put(StringDecoder.декодировать(new byte[]{}, 17), MM.getPayType());
                    dialogParam.put(StringDecoder.декодировать(new byte[]{}, 106), MM.getName());
                    OrderManager.this.orderPay(dialogParam);
                }
            });
            channelCount = 1;
        } else {
            paytypeFirst = 0;
        }
        if (channelSecond != null && channelSecond.isFinished()) {
            final PlayerOptions MM2 = new PlayerOptions(maptosend);
            MM2.setProtocolVersion(2);
            MM2.setPayType(paytypeSecond);
            dialog.setPositiveListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> dialogParam = new HashMap<>();
                    dialogParam.put(StringDecoder2.декодировать(new byte[]{}, 53), MM2.getIndex());
                    dialogParam.put(StringDecoder2.декодировать(new byte[]{}, 56), MM2.getRetryCount());
                    dialogParam.put(StringDecoder2.декодировать(new byte[]{}, 112), title);
                    dialogParam.put(StringDecoder.декодировать(new byte[]{}, 103), MM2.getPayType());
                    dialogParam.put(StringDecoder.декодировать(new byte[]{}, 10), MM2.getName());
                    OrderManager.this.orderPay(dialogParam);
                }
            });
            channelCount++;
        } else {
            paytypeSecond = paytypeFirst;
        }

        if (channelCount > 1) {
            dialog.show();
        } else if (channelCount == 1) {
            PayBridge.startPay(order.getIndex(), order.getRetryCount(), paytypeSecond, order.getName(), order.getExtras());
        } else {
            order.setErrorCode(1);
            PaySdk.getInstance().handlePayOrder(order);
        }
    }

}
