package com.example.iap;

import app.lifecycle.bridge.AdSdkManager;
import app.notice.startup.StartupNotice;
import app.config.codec.MainThreadPoster;
import app.config.codec.Logger;
import app.ui.dialog.PlayerOptions;
import app.strings.StringDecoder;
import app.strings.StringResolver;
import settings.remote.store.switches.GameSwitches;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.pay.huawei.HuaweiApiHolder;
import com.pay.huawei.NetworkDialogTask;
import com.pay.huawei.NotchUtil;
import com.example.login.AbstractLoginHelper;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HuaweiLoginHelper extends AbstractLoginHelper {

    public Callback callback;
    public PlayerOptions currentProduct = null;

    public boolean autoLogin;
    public boolean billingReady;
    public boolean checkingOwnership;

    public NetworkDialogTask accountLoginHelper = new NetworkDialogTask();

    public ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    public BuoyClient buoyClient;
    public AlertDialog redisDialog = null;

    public final void hideBuoy() {
        Logger.logTrace(StringResolver.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 142) + buoyClient );
        if (null != buoyClient) {
            if (autoLogin) {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 3));
                autoLogin = false;
                buoyClient.hideFloatWindow();
            }
        }
    }

    public final void startAntiAddictionTimer() {

        accountLoginHelper.setCallback(new NetworkDialogTask.GameForegroundCallback() {
            @Override
            public void onGameForeground() {
                if (null != accessDialog(HuaweiLoginHelper.this)) {
                    Logger.logTrace(StringResolver.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 247) + isCheckingEnv(HuaweiLoginHelper.this));
                    MainThreadPoster.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callRestoreConnection(HuaweiLoginHelper.this);
                        }
                    });
                    if (isCheckingEnv(HuaweiLoginHelper.this)) {
                        accessDialog(HuaweiLoginHelper.this).dismiss();
                    }
                }
                boolean onIt = GameSwitches.isAntiAddictionOn();
                Logger.logTrace(StringResolver.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 202) + onIt);
                if (onIt) {
                    Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
                    callProcessActivity(HuaweiLoginHelper.this, currentActivity);
                }
            }
        });
        ScheduledFuture scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(
                accountLoginHelper, 0, 1000, TimeUnit.MILLISECONDS);
        accountLoginHelper.setFuture(scheduledFuture);
        accountLoginHelper.setDialog(redisDialog);
    }

    @Override
    public boolean initForContext(Context ctx) {

        boolean isPlayerInfo1 = ctx instanceof IInApp;
        Logger.logTrace(StringResolver.decode(new byte[]{}, 216), StringResolver.decode(new byte[]{}, 154) + isPlayerInfo1);

        if(!isPlayerInfo1) {
            boolean ret = shouldClose(ctx);
            if (ret) {
                close();
            }
            return ret;
        }

        billingReady = true;
        initAnalytics();
        Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
        buoyClient = Games.getBuoyClient(currentActivity);
        setupWindow();
        startOrderPolling();
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 176), StringResolver.decode(new byte[]{}, 74));

        boolean ret = shouldClose(ctx);
        if (ret) {
            close();
        }
        return ret;
    }

    public final void finishLogin() {
        boolean connect = HuaweiApiHolder.getInstance().isConnected();
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 144), StringResolver.decode(new byte[]{}, 203) + connect);
        if(!connect){
            return;
        }
        // query current player status
        HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(HuaweiApiHolder.getInstance().getClient())
                .setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
            @Override
            public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                if (playerCertificationInfo == null) {
                    return;
                }
                if (playerCertificationInfo.getStatus() == null) {
                    return;
                }
                callHandleCertification(HuaweiLoginHelper.this,playerCertificationInfo);
            }
        });
    }

    public final void setupWindow() {
        Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
        Window window = currentActivity.getWindow();
        boolean hasNotch = NotchUtil.hasNotch(AdSdkManager.getInstance().getContext());
        Logger.logTrace(StringResolver.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 234) + hasNotch);
        if (hasNotch) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
            }
        }
        StartupNotice.getInstance().applyFullscreen(AdSdkManager.getInstance().getCurrentActivity());
        // display in notch
        NotchUtil.addHwNotchFlag(window);
    }

    public final void showUpdateDialog(ApkUpgradeInfo info, Activity context, boolean isExit) {
        // show upgrade dialog announcement
        JosApps.getAppUpdateClient(context).showUpdateDialog(context, info, isExit);
        Logger.logNote(StringDecoder.decode(new byte[]{}, 172), StringResolver.decode(new byte[]{}, 47));
    }

    public final void showExitDialog(String error) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(AdSdkManager.getInstance().getCurrentActivity(), 5);
        dlgBuilder.setTitle(StringResolver.decode(new byte[]{}, 188));
        dlgBuilder.setMessage(error);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Process.killProcess(Process.myPid());
            }
        };
        dlgBuilder.setNegativeButton(StringDecoder.decode(new byte[]{}, 217), listener);
        AlertDialog dialog = dlgBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void initAntiAddiction(Activity currentActivity) {

        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(AdSdkManager.getInstance().getCurrentActivity());
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                boolean onIt = GameSwitches.isExitOn();
                if (onIt) {
                    Logger.logTrace(StringResolver.decode(new byte[]{}, 60), StringResolver.decode(new byte[]{}, 55));

                    callDismissDialog(HuaweiLoginHelper.this);

                    callFinishPurchase(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
                }
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.logNote(StringDecoder.decode(new byte[]{}, 211), StringResolver.decode(new byte[]{}, 141));
                setReceiptPending(HuaweiLoginHelper.this, true);
                callRefreshLogin(HuaweiLoginHelper.this);

                callBindActivity(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 225), StringResolver.decode(new byte[]{}, 58) + e.getMessage());
                if (e instanceof ApiException) {
                    int result = ((ApiException) e).getStatusCode();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 53) + result);
                    switch (result) {
                        case 7002: {
                            boolean onIt = GameSwitches.isAntiAddictionOn();
                            Logger.logTrace(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 244) + onIt);
                            if (onIt) {
                                callCheckLogin(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());

                                callVerifyPurchase(HuaweiLoginHelper.this);
                            }
                            break;
                        }
                        case 7401: {
                            callDismissDialog(HuaweiLoginHelper.this);

                            callFinishPurchase(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
                            break;
                        }
                        case 7400: {
                            callProcessActivity(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
                            break;
                        }
                        default: {
                            boolean onIt = GameSwitches.isAntiAddictionOn();
                            if (onIt) {
                                Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
                                callProcessActivity(HuaweiLoginHelper.this, currentActivity);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    public final void startSdkLogin(Activity activity, PlayerOptions options) {
        performLogin(activity, options);
    }

    @Override
    public void onStop(Activity act) {
        NetworkDialogTask task = accountLoginHelper;
        if(task != null){
            task.setOnGameActivity(false);
        }
        if(act instanceof IBase){
            hideBuoy();
        }

    }

}
