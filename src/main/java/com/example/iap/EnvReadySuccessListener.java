/*
 * Reacts to a successful environment check by logging its return code and then choosing between
 * purchasing now or logging in first; a null result does nothing. When the helper says purchase is
 * not enabled, the options become the pending product, a callback is installed that later calls
 * startLogin with the same options, and anti-addiction init is started on this activity. Otherwise
 * the purchase starts directly with the options.
 */
package com.example.iap;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.ui.dialog.PlayerOptions;

import android.app.Activity;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

/**
 * 环境检查成功回调。
 *
 * <p>收到 env ready 的结果后，决定直接进入支付流程还是先登录。</p>
 */
public class EnvReadySuccessListener implements OnSuccessListener<IsEnvReadyResult> {
    private final HuaweiLoginHelper helper;
    private final PlayerOptions options;
    private final Activity activity;

    public EnvReadySuccessListener(HuaweiLoginHelper helper, PlayerOptions options, Activity activity) {
        this.helper = helper;
        this.options = options;
        this.activity = activity;
    }

    @Override
    public void onSuccess(IsEnvReadyResult result) {
        if (result != null) {
            String returnCode = StringDecoder2.decode(new byte[]{}, 162) + result.getReturnCode();
            Logger.logNote(StringDecoder.decode(new byte[]{}, 128), returnCode);
            if (!HuaweiLoginHelper.isPurchaseEnabled(helper)) {
                // The pending product and callback are set before init starts, because
                // ApiFailureHandler reports a failure only when both are non-null.
                HuaweiLoginHelper.setPendingProduct(helper, options);
                HuaweiLoginHelper.assignCallback(helper, new HuaweiLoginHelper.Callback() {
                    @Override
                    public void onComplete() {
                        helper.startLogin(activity, options);
                    }
                });
                HuaweiLoginHelper.callInitAntiAddiction(helper, activity);
            } else {
                HuaweiLoginHelper.callStartPurchase(helper, activity, options);
            }
        }
    }
}
