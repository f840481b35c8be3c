/*
 * Turns failures from a Huawei task into next steps on the login helper, branching on the status
 * code of an ApiException; any other exception is ignored. Code 2002 always starts polling first,
 * and 907135003 then stops with nothing else changed. When LoginSwitches.isLoginRequired() is
 * true, 7400 and 7401 act on AdSdkManager's current activity, and other codes restart sign-in.
 * Otherwise 2002 restarts sign-in, and any other code hides the buoy window and reports the
 * pending product as failed.
 */
package com.example.iap;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.lifecycle.bridge.AdSdkManager;
import settings.remote.login.switches.LoginSwitches;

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
            // The status code is appended to the decoded prefix, so it is the only varying part of
            // the logged message.
            String errInfo = StringDecoder.decode(new byte[]{}, 65) + returnCode;
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 141), errInfo);
            // This check is separate from the branches below, so with the switch off a 2002 both
            // starts polling and, further down, restarts sign-in.
            if (returnCode == 2002) {
                HuaweiLoginHelper.callStartPolling(helper);
            }
            // Returns after logging and the 2002 check, so this code never clears state, starts
            // sign-in or reports the pending product.
            if (returnCode == 907135003) {
                return;
            }
            if (LoginSwitches.isLoginRequired()) {
                if (returnCode == 7400) {
                    // Anti-addiction init and relogin use whatever activity AdSdkManager reports
                    // as current, not the activity given to this handler.
                    Activity current = AdSdkManager.getInstance().getCurrentActivity();
                    HuaweiLoginHelper.callInitAntiAddiction(helper, current);
                } else if (returnCode == 7401) {
                    HuaweiLoginHelper.callClearAccountState(helper);
                    Activity current = AdSdkManager.getInstance().getCurrentActivity();
                    HuaweiLoginHelper.callHandleRelogin(helper, current);
                } else {
                    // For any other code, the payment flag and account state are reset before
                    // sign-in is posted, so the new sign-in starts from a cleared state.
                    HuaweiLoginHelper.setHasPayment(helper, false);
                    HuaweiLoginHelper.callClearAccountState(helper);
                    // Sign-in runs through runOnUiThread on the activity passed at construction.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HuaweiLoginHelper.callStartSignIn(helper, activity);
                        }
                    });
                }
            } else {
                if (returnCode == 2002) {
                    HuaweiLoginHelper.setHasPayment(helper, false);
                    HuaweiLoginHelper.callClearAccountState(helper);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 69));
                            HuaweiLoginHelper.callStartSignIn(helper, activity);
                        }
                    });
                    return;
                }
                HuaweiLoginHelper.callHideBuoyWindow(helper);
                // Reports only when both the callback and the pending product are set; the pending
                // product is cleared afterwards so a later failure cannot report it again. For
                // example, status 500 gives error code 1 with extra tag "500".
                if (HuaweiLoginHelper.getCallback(helper) != null && HuaweiLoginHelper.getPendingProduct(helper) != null) {
                    HuaweiLoginHelper.getPendingProduct(helper).setErrorCode(1);
                    HuaweiLoginHelper.getPendingProduct(helper).setErrorMessage(StringDecoder.decode(new byte[]{}, 198));
                    HuaweiLoginHelper.getPendingProduct(helper).setExtraTag(returnCode + "");
                    helper.handleResult(HuaweiLoginHelper.getPendingProduct(helper));
                    HuaweiLoginHelper.setPendingProduct(helper, null);
                }
            }
        }
    }
}
