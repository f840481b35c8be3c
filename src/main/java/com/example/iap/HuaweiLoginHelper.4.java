package com.example.iap;

import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.pay.huawei.NetworkDialogTask;
import com.pay.huawei.TrackTask;
import com.example.login.AbstractLoginHelper;
import com.solmetor.e.TZOR;
import settings.game.policy.flags.PolicySwitch;

/**
 * HUAWEI HMS Core 登录流程封装类
 */
public class HuaweiLoginHelper extends AbstractLoginHelper {

    public TrackTask payClient;

    // 提示框是否正在显示
    public boolean dialogShowing;

    public boolean signedIn;

    public AccountAuthService authService;

    public NetworkDialogTask payHelper = new NetworkDialogTask();

    public boolean checkingEnv = false;

    public boolean envReady = false;

    /**
     * 弹出提示框，关闭后交回登录流程处理
     */
    public final void showErrorDialog(final Activity activity, String message) {
        // 防止重复弹出
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 106));
        builder.setMessage(message);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                setDialogShowing(HuaweiLoginHelper.this, false);
                callOnErrorDialogClosed(HuaweiLoginHelper.this, activity);
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder2.decode(new byte[]{}, 34), listener);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 华为账号静默登录
     */
    public final void silentSignIn(final Activity activity) {
        authService = AccountAuthManager.getService(activity, new AccountAuthParamsHelper(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setProfile().setAuthorizationCode().createParams());

        Logger.logTrace(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 103));
        TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 191));

        Task<AuthAccount> authAccountTask = authService.silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Logger.logNote(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 206));
                setSignedIn(HuaweiLoginHelper.this, true);

                Logger.logTrace(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 167));

                TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 220));

                callCheckPending(HuaweiLoginHelper.this);
                setCheckingEnv(HuaweiLoginHelper.this, true);
                callDismissDialog(HuaweiLoginHelper.this);
                callStartPurchase(HuaweiLoginHelper.this, activity, true);

                callSignIn(HuaweiLoginHelper.this, activity, authAccount);
                callOnSignInComplete(HuaweiLoginHelper.this);
            }
        });
        authAccountTask.addOnFailureListener(new ApiFailureHandler(this, activity));

    }

    /**
     * 获取玩家附加信息并输出日志
     */
    public final void loadPlayerExtraInfo(final Activity activity) {
        final Task<PlayerExtraInfo> task = Games.getPlayersClient(activity).getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder2.decode(new byte[]{}, 130)).append(playerExtraInfo.getIsRealName());
                    builder.append(StringDecoder2.decode(new byte[]{}, 26)).append(playerExtraInfo.getIsAdult());
                    builder.append(StringDecoder2.decode(new byte[]{}, 140)).append(playerExtraInfo.getOpenId());
                    builder.append(StringDecoder.decode(new byte[]{}, 203)).append(playerExtraInfo.getPlayerDuration());
                    Logger.logTrace(StringDecoder2.decode(new byte[]{}, 96), builder.toString());
                } else {
                    Logger.logTrace(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 58));
                }

                if (getCallback(HuaweiLoginHelper.this) != null) {
                    getCallback(HuaweiLoginHelper.this).onComplete();
                    setCallback(HuaweiLoginHelper.this, null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    String hmsCommonCode = StringDecoder.decode(new byte[]{}, 180) + exception.getStatusCode();
                    String errorDescription = StringDecoder2.decode(new byte[]{}, 237)
                            + hmsCommonCode;
                    Logger.logTrace(StringDecoder2.decode(new byte[]{}, 80), errorDescription);

                    // 状态码7021且开关开启时只提示状态文本，否则回传失败结果
                    if(exception.getStatusCode() == 7021 && PolicySwitch.isAI()){
                        callDismissDialog(HuaweiLoginHelper.this);
                        callSetStatusText(HuaweiLoginHelper.this, StringDecoder2.decode(new byte[]{}, 203));
                    }else if(getCallback(HuaweiLoginHelper.this)!=null&& getCurrentProduct(HuaweiLoginHelper.this)!=null){
                        getCurrentProduct(HuaweiLoginHelper.this).setStatus(1);
                        getCurrentProduct(HuaweiLoginHelper.this).setMessage(StringDecoder.decode(new byte[]{}, 161));
                        getCurrentProduct(HuaweiLoginHelper.this).setErrorCode("" + exception.getStatusCode());
                        HuaweiLoginHelper helper = HuaweiLoginHelper.this;
                        helper.handleResult(getCurrentProduct(helper));
                        setPendingRequest(HuaweiLoginHelper.this, null);
                    }
                }
            }
        });
    }

}
