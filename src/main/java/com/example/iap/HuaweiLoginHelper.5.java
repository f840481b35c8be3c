package com.example.iap;

import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.Logger;
import app.ui.dialog.PlayerOptions;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;
import com.pay.huawei.NetworkDialogTask;
import com.pay.huawei.TrackTask;
import com.example.login.AbstractLoginHelper;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.tz.hhpt.huawei.R;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiLoginHelper extends AbstractLoginHelper {

    public interface Callback {
        void onComplete();
    }

    public TrackTask payClient;
    public ScheduledExecutorService scheduler;
    public NetworkDialogTask payHelper;

    public boolean billingReady;
    public boolean checkingOwnership;
    public boolean paymentInProgress;

    public PlayerOptions currentProduct;
    public String pendingOrderId = "";

    public Callback callback;


    public HuaweiLoginHelper() {
        this.currentProduct = null;
        this.payHelper = new NetworkDialogTask();
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        String resultLog = StringDecoder.decode(new byte[]{}, 145) + requestCode;
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 64), resultLog);
        switch (requestCode) {
            case 8888:
                handleSignInResult(activity, data);
                break;
            case 4002:
                if (data == null) {
                    Logger.logNote(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 59));
                    return;
                }
                if (null == currentProduct) {
                    Logger.logNote(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 12));
                    return;
                }

                // get result from data
                PurchaseResultInfo result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                String errorMsg = StringDecoder.decode(new byte[]{}, 223) + result.getReturnCode();
                Logger.logNote(StringDecoder.decode(new byte[]{}, 234), errorMsg);

                if (result.getReturnCode() == 0) {
                    String inAppPurchaseData = result.getInAppPurchaseData();
                    String inAppSignature = result.getInAppDataSignature();
                    String msg = StringDecoder2.decode(new byte[]{}, 46) + inAppPurchaseData;
                    Logger.logNote(StringDecoder.decode(new byte[]{}, 181), msg);

                    try {
                        JSONObject jsonObject = new JSONObject(inAppPurchaseData);
                        pendingOrderId = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 164));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    currentProduct.setErrorCode(0);
                    currentProduct.setErrorMessage(StringDecoder.decode(new byte[]{}, 215));
                    currentProduct.setExtraTag("" + result.getReturnCode());

                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 69));
                    consumePurchase(pendingOrderId, activity, currentProduct, true);
                    return;
                } else if (result.getReturnCode() == 60000) {
                    currentProduct.setErrorCode(2);
                    currentProduct.setErrorMessage(StringDecoder2.decode(new byte[]{}, 232));
                    currentProduct.setExtraTag("" + result.getReturnCode());
                    handleResult(currentProduct);
                } else if (result.getReturnCode() == 60051) {
                    String errorOrderlog = StringDecoder.decode(new byte[]{}, 237);
                    Logger.logNote(errorOrderlog, StringDecoder.decode(new byte[]{}, 194));
                    if (currentProduct != null) {
                        int track = currentProduct.getSelectedTrack();
                        String productCodelog = StringDecoder.decode(new byte[]{}, 169) + track;
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 227), productCodelog);
                    }
                    queryOwnedPurchases(activity, false);
                } else {
                    String msg = StringDecoder.decode(new byte[]{}, 248) + result.getReturnCode();
                    Logger.logNote(StringDecoder.decode(new byte[]{}, 111), msg);
                    if (currentProduct != null) {
                        currentProduct.setErrorCode(1);
                        currentProduct.setErrorMessage(StringDecoder2.decode(new byte[]{}, 177));
                        currentProduct.setExtraTag("" + result.getReturnCode());
                        handleResult(currentProduct);
                        currentProduct = null;
                    }
                }
                break;
        }
    }

    public final void initAnalytics(){
        Logger.logNote(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 39));
        // Turn on HMS analytics logging, then check for updates on the current activity
        HiAnalyticsUtils.getInstance().enableLog();
        checkForAppUpdate(AdSdkManager.getInstance().getCurrentActivity());
    }


    public final void handleRelogin(Activity activity) {
        if (checkingOwnership) return;
        checkingOwnership = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);

        builder.setTitle(R.string.lhn)
                .setMessage(R.string.fga)
                .setNegativeButton(StringDecoder.decode(new byte[]{}, 149), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setQueryInProgress(HuaweiLoginHelper.this, false);
                        dialog.dismiss();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    public final void startPolling() {
        if (payClient == null) {
            payClient = new TrackTask();
        }
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
        }

        ScheduledFuture future = scheduler.scheduleWithFixedDelay(payClient, 0, 1, TimeUnit.SECONDS);
        payClient.setFuture(future);
    }

    public final void saveParams(String orderId, PlayerOptions data) {
        SharedPreferences sharedPref = AdSdkManager.getInstance()
                .getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 99) + orderId, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        Map<String, String> param = PlayerOptions.toMap(data);

        for (Map.Entry<String, String> entry : param.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        String resumeStr = StringDecoder2.decode(new byte[]{}, 157) + (activity instanceof IInApp) + StringDecoder.decode(new byte[]{}, 108)  + billingReady;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 131), resumeStr);
        if ((activity instanceof IInApp)) {
            if (!billingReady) {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 98));
                initForContext(activity);
            }
        }
        if (this.payHelper != null) {
            payHelper.setOnGameActivity(true);
        }
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 5));
        if (activity instanceof IBase) {
            showBuoyWindow();
        }
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

}
