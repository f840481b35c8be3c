package com.example.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bridge.GameBridge;
import com.example.login.AbstractLoginHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.ui.dialog.ConfigParser;
import app.ui.dialog.PlayerOptions;

import java.io.Serializable;

import org.json.JSONException;

public class HuaweiLoginHelper extends AbstractLoginHelper {
    public Handler mainHandler = new Handler(Looper.myLooper());
    public BuoyClient buoyClient;
    public boolean checkingEnv = false;
    public boolean buoyEnabled;
    public boolean billingReady;
    public boolean buoyReady = false;

    public final void hideBuoyWindow() {

        String tag = ((StringDecoder)null).decode(new byte[]{},119);
        String msg = ((StringDecoder)null).decode(new byte[]{},182);
        Logger.logNote(tag,msg);
        mainHandler.post(new Runnable(){
            @Override
            public void run() {
                try {
                    Thread.currentThread().getName();
                    GameBridge.sendEvent(-1, 1);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void checkForAppUpdate(final Activity activity) {
        String tag = ((StringDecoder)null).decode(new byte[]{},220);
        String msg = ((StringDecoder)null).decode(new byte[]{},161);
        Logger.logNote(tag,msg);
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack(){

            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent == null)
                    return;
                int status = intent.getIntExtra(((StringDecoder2)null).decode(new byte[]{},0x3e),-1);
                int rtnCode = intent.getIntExtra(((StringDecoder)null).decode(new byte[]{},0xbd),-1);
                String rtnMessage = intent.getStringExtra(((StringDecoder)null).decode(new byte[]{},0x9b));
                Serializable info = intent.getSerializableExtra(((StringDecoder2)null).decode(new byte[]{},0x29));
                ApkUpgradeInfo upgradeInfo = null;
                if (info instanceof ApkUpgradeInfo) {
                    upgradeInfo = (ApkUpgradeInfo)info;

                    String tag = ((StringDecoder)null).decode(new byte[]{},0xad);
                    String msg = ((StringDecoder)null).decode(new byte[]{},0x55);
                    Logger.logNote(tag,msg);
                    HuaweiLoginHelper.callCheckUpgrade(HuaweiLoginHelper.this, upgradeInfo, activity, false);
                }
                String tag = ((StringDecoder)null).decode(new byte[]{},0x3c)+status+
                        ((StringDecoder2)null).decode(new byte[]{},0x9)+rtnCode+
                        ((StringDecoder2)null).decode(new byte[]{},0x60)+rtnMessage
                ;
                String msg = ((StringDecoder)null).decode(new byte[]{},0x82);
                Logger.logNote(msg,tag);
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                String tag = ((StringDecoder)null).decode(new byte[]{},0x87);
                String msg = ((StringDecoder)null).decode(new byte[]{},0xc2);
                Logger.logNote(tag,msg);

            }

            @Override
            public void onMarketStoreError(int errorCode) {
                String tag = ((StringDecoder)null).decode(new byte[]{},0x85)+errorCode;
                String msg = ((StringDecoder2)null).decode(new byte[]{},0x52);
                Logger.logNote(msg,tag);

            }

            @Override
            public void onUpdateStoreError(int errorCode) {
                String tag = ((StringDecoder2)null).decode(new byte[]{},0xf8)+errorCode;
                String msg = ((StringDecoder2)null).decode(new byte[]{},0x8a);
                Logger.logNote(msg,tag);

            }

        });
    }



    public final void queryOwnedPurchases(final Activity activity, final boolean silent) {
        String method = ((StringDecoder)null).decode(new byte[]{},0x9b);
        String method2 = ((StringDecoder2)null).decode(new byte[]{},0x4b);
        Logger.logNote(method,method2);
        OwnedPurchasesReq ownerPurchaseReq = new OwnedPurchasesReq();
        ownerPurchaseReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity)
                .obtainOwnedPurchases(ownerPurchaseReq);

        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>(){

            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {

                    String tag = ((StringDecoder2)null).decode(new byte[]{},0x24);
                    String msg = ((StringDecoder)null).decode(new byte[]{},0x8a);
                    Logger.logTrace(tag,msg);
                    return;
                }
                if (result.getInAppPurchaseDataList() == null) {
                    String tag = ((StringDecoder)null).decode(new byte[]{},0x77);
                    String msg = ((StringDecoder2)null).decode(new byte[]{},0xd);
                    Logger.logNote(tag,msg);
                    return;
                }
                int listSize = result.getInAppPurchaseDataList().size();
                for (int i = 0; i < listSize; ++i) {

                    final String inAppPurchaseData = (String)result.getInAppPurchaseDataList().get(i);
                    String tag2 = ((StringDecoder)null).decode(new byte[]{},0x3)+inAppPurchaseData;
                    String msg2 = ((StringDecoder)null).decode(new byte[]{},0x6c);
                    Logger.logNote(msg2,tag2);
                    final String signature;
                    if (!(TextUtils.isEmpty(inAppPurchaseData))) {
                        try {
                            InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                            signature = purchaseData.getPurchaseToken();
                            PlayerOptions item = HuaweiLoginHelper.callFindProduct(HuaweiLoginHelper.this, (String)inAppPurchaseData);
                            if (silent) {
                                // Silent mode forwards the order without product details
                                HuaweiLoginHelper.forwardOrderCheck(HuaweiLoginHelper.this, signature, activity, null, false);
                                continue;
                            }
                            if (item == null) {
                                PlayerOptions matchedItem = null;
                                for (ConfigParser.ConfigItem purchaseItem : HuaweiLoginHelper.getPaySession(HuaweiLoginHelper.this).getItems()) {
                                    String itemId = purchaseItem.getName();
                                    if (!(TextUtils.equals(purchaseData.getProductId(), itemId))) {
                                        continue;
                                    }
                                    PlayerOptions options = new PlayerOptions();
                                    options.setSelectedTrack(purchaseItem.getId());
                                    options.setSourceUrl(itemId);
                                    options.setPriority(purchaseItem.getPriority());
                                    options.setValue(purchaseItem.getValue());
                                    options.setErrorCode(0);
                                    options.setExtraTag("" + result.getReturnCode());
                                    matchedItem = options;
                                    break;

                                }
                                if (matchedItem == null) {
                                    matchedItem = new PlayerOptions();
                                    matchedItem.setSourceUrl(purchaseData.getProductId());
                                    matchedItem.setErrorCode(1);

                                    matchedItem.setErrorMessage(((StringDecoder2)null).decode(new byte[]{(byte)0x38,(byte)0x47,(byte)0x54,(byte)0x4c,(byte)0x4c,(byte)0x35,(byte)0x51,(byte)0x4d,(byte)0x36,(byte)0x55,(byte)0x33,(byte)0x38,(byte)0x46,(byte)0x4b,(byte)0x41,(byte)0x46,(byte)0xa},0x16));

                                    matchedItem.setExtraTag("" + result.getReturnCode());
                                }
                                HuaweiLoginHelper.forwardOrderCheck(HuaweiLoginHelper.this, signature, activity, matchedItem, false);

                                continue;
                            }
                            item.setErrorCode(0);
                            item.setExtraTag(result.getReturnCode()+"");
                            String tag3 = ((StringDecoder)null).decode(new byte[]{},0xde);
                            String msg3 = ((StringDecoder2)null).decode(new byte[]{(byte)0x45,(byte)0x4b,(byte)0x51,(byte)0x4a,(byte)0x37,(byte)0x56,(byte)0x54,(byte)0x6b,(byte)0x41,(byte)0x35,(byte)0x67,(byte)0x67,(byte)0x78,(byte)0x56,(byte)0x58,(byte)0x5a,(byte)0x50,(byte)0x4b,(byte)0x6b,(byte)0x76,(byte)0x79,(byte)0x6c,(byte)0x6e,(byte)0x59,(byte)0x4d,(byte)0x4a,(byte)0x45,(byte)0x30,(byte)0x30,(byte)0x56,(byte)0x7a,(byte)0x4a,(byte)0x4c,(byte)0x35,(byte)0x6b,(byte)0x52,(byte)0x2b,(byte)0x58,(byte)0x6e,(byte)0x75,(byte)0xa},0xf8);
                            Logger.logNote(tag3, msg3);
                            HuaweiLoginHelper.forwardOrderCheck(HuaweiLoginHelper.this, signature, activity, item, false);
                            continue;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }).addOnFailureListener(new OnFailureListener(){
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    String tag = ((StringDecoder)null).decode(new byte[]{},0xe2) + status +
                            ((StringDecoder2)null).decode(new byte[]{},0xcf)+returnCode;
                    String msg = ((StringDecoder2)null).decode(new byte[]{},0xa0);
                    Logger.logDebug(msg, tag);

                } else {
                    String tag2 = ((StringDecoder)null).decode(new byte[]{},0xab)+e.toString();
                    String msg2 = ((StringDecoder2)null).decode(new byte[]{},0xee);
                    Logger.logDebug(msg2, tag2);
                }
            }
        });
    }




}
