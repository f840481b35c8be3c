package com.example.iap;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.lifecycle.bridge.AdSdkManager;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;

/**
 * API 失败回调处理。
 *
 * <p>根据错误码分支处理后续流程。</p>
 */
public class ApiFailureHandler implements OnFailureListener {
    private final HuaweiLoginHelper helper;
    private final Activity activity;

    public ApiFailureHandler(HuaweiLoginHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int returnCode = apiException.getStatusCode();
            String errInfo = StringDecoder.decode(new byte[]{}, 65) + returnCode;
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 141), errInfo);
            if (returnCode == 2002) {
                HuaweiLoginHelper.callInitHelpers(helper);
            }
            if (returnCode == 907135003) {
                return;
            }
            if (ext.remote.config.AppLog.AdListener.isEnabled()) {
                if (returnCode == 7400) {
                    Activity current = AdSdkManager.getInstance().getCurrentActivity();
                    HuaweiLoginHelper.callProcessActivity(helper, current);
                } else if (returnCode == 7401) {
                    HuaweiLoginHelper.callDismissDialog(helper);
                    Activity current = AdSdkManager.getInstance().getCurrentActivity();
                    HuaweiLoginHelper.callFinishPurchase(helper, current);
                } else {
                    HuaweiLoginHelper.setPurchaseEnabled(helper, false);
                    HuaweiLoginHelper.callDismissDialog(helper);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HuaweiLoginHelper.callDismissAuth(helper, activity);
                        }
                    });
                }
            } else {
                if (returnCode == 2002) {
                    HuaweiLoginHelper.setPurchaseEnabled(helper, false);
                    HuaweiLoginHelper.callDismissDialog(helper);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 69));
                            HuaweiLoginHelper.callDismissAuth(helper, activity);
                        }
                    });
                    return;
                }
                HuaweiLoginHelper.callCheckPending(helper);
                if (HuaweiLoginHelper.getCallback(helper) != null && HuaweiLoginHelper.getCurrentProduct(helper) != null) {
                    HuaweiLoginHelper.getCurrentProduct(helper).setErrorCode(1);
                    HuaweiLoginHelper.getCurrentProduct(helper).setErrorMessage(StringDecoder.decode(new byte[]{}, 198));
                    HuaweiLoginHelper.getCurrentProduct(helper).setExtraTag(returnCode + "");
                    helper.handleResult(HuaweiLoginHelper.getCurrentProduct(helper));
                    HuaweiLoginHelper.setPendingOrder(helper, null);
                }
            }
        }
    }
}
