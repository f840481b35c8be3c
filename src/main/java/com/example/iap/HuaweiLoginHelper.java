package com.example.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import app.ui.dialog.ConfigParser;
import app.ui.dialog.PlayerOptions;
import app.config.codec.Logger;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.pay.huawei.AccountCheckTask;
import com.pay.huawei.NetworkDialogTask;
import com.pay.huawei.TrackTask;
import com.example.login.AbstractLoginHelper;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class HuaweiLoginHelper extends AbstractLoginHelper {

    public interface Callback {
        void onComplete();
    }

    private static final int REQ_ENV_CHECK = 4001;
    private static final int REQ_PURCHASE = 4002;
    public TrackTask payClient;
    public boolean mHasBuoy;
    public boolean mHasIap;
    public boolean mHasLogin;
    public BuoyClient mBuoyClient;
    public ScheduledExecutorService reportScheduler;
    public AccountAuthService mAuthService;
    public boolean mHasPayment;
    public boolean mHasPlayer;
    public Callback mCallback;
    public boolean mIsEnvChecking = false;
    public String mPayload = "";
    public long mLastClickTime = 0;

    public Handler mHandler = new Handler(Looper.myLooper());
    public PlayerOptions mPendingProduct = null;


    public AccountCheckTask accountPoller = new AccountCheckTask();
    public ScheduledExecutorService accountSchedule = Executors.newScheduledThreadPool(1);

    public NetworkDialogTask orderTask = new NetworkDialogTask();
    public ScheduledExecutorService orderExecutor = Executors.newScheduledThreadPool(1);

    // 必须保存返回的 Dialog 实例以便后续关闭
    public AlertDialog mExitDialog = null;
    public boolean mIsPaying = false;
    public boolean mIsQuerying = false;

    // Static accessors used by the callbacks of this class.
    public static void callHandleCertificationInfo(HuaweiLoginHelper helper, PlayerCertificationInfo info) {
        helper.handleCertificationInfo(info);
    }

    public static void callShowBuoyWindow(HuaweiLoginHelper helper) {
        helper.showBuoyWindow();
    }

    public static void callClearAccountState(HuaweiLoginHelper helper) {
        helper.clearAccountState();
    }

    public static boolean setIsEnvChecking(HuaweiLoginHelper helper, boolean isEnvChecking) {
        helper.mIsEnvChecking = isEnvChecking;
        return isEnvChecking;
    }

    public static boolean setHasBuoy(HuaweiLoginHelper helper, boolean hasBuoy) {
        helper.mHasBuoy = hasBuoy;
        return hasBuoy;
    }

    public static void callInitAntiAddiction(HuaweiLoginHelper helper, Activity activity) {
        helper.initAntiAddiction(activity);
    }

    public static void callHandleRelogin(HuaweiLoginHelper helper, Activity activity) {
        helper.handleRelogin(activity);
    }

    public static AccountCheckTask getAccountPoller(HuaweiLoginHelper helper) {
        return helper.accountPoller;
    }

    public static void callQueryOwnedPurchases(HuaweiLoginHelper helper, Activity activity, boolean flag) {
        helper.queryOwnedPurchases(activity, flag);
    }

    public static boolean callIsBuoyShowing(HuaweiLoginHelper helper) {
        return helper.isBuoyShowing();
    }

    public static boolean setHasPlayer(HuaweiLoginHelper helper, boolean hasPlayer) {
        helper.mHasPlayer = hasPlayer;
        return hasPlayer;
    }

    public static boolean setHasPayment(HuaweiLoginHelper helper, boolean hasPayment) {
        helper.mHasPayment = hasPayment;
        return hasPayment;
    }

    public static void callShowUpdateDialog2(HuaweiLoginHelper helper, ApkUpgradeInfo info, Activity activity, boolean flag) {
        helper.showUpdateDialog2(info, activity, flag);
    }

    public static boolean setIsPaying(HuaweiLoginHelper helper, boolean isPaying) {
        helper.mIsPaying = isPaying;
        return isPaying;
    }

    public static void callReportUserInfo(HuaweiLoginHelper helper) {
        helper.reportUserInfo();
    }

    public static void callStartPolling(HuaweiLoginHelper helper) {
        helper.startPolling();
    }

    public static Callback getCallback(HuaweiLoginHelper helper) {
        return helper.mCallback;
    }

    public static void callSignIn(HuaweiLoginHelper helper, Activity activity) {
        helper.signIn(activity);
    }

    public static void callSetupWindow(HuaweiLoginHelper helper) {
        helper.setupWindow();
    }

    public static PlayerOptions getPendingProduct(HuaweiLoginHelper helper) {
        return helper.mPendingProduct;
    }

    public static boolean isEnvChecking(HuaweiLoginHelper helper) {
        return helper.mIsEnvChecking;
    }

    public static void callSetCallback(HuaweiLoginHelper helper, Callback callback) {
        helper.setCallback(callback);
    }

    public static void callLoadPlayerExtraInfo(HuaweiLoginHelper helper, Activity activity) {
        helper.loadPlayerExtraInfo(activity);
    }

    public static void callStartSignIn(HuaweiLoginHelper helper, Activity activity) {
        helper.startSignIn(activity);
    }

    public static boolean setIsQuerying(HuaweiLoginHelper helper, boolean isQuerying) {
        helper.mIsQuerying = isQuerying;
        return isQuerying;
    }

    public static void callHandleCallback(HuaweiLoginHelper helper, Activity activity, PlayerOptions product) {
        helper.handleCallback(activity, product);
    }

    public static ConfigParser getConfigParser(HuaweiLoginHelper helper) {
        return helper.configParser;
    }

    public static void callShowStatusDialog(HuaweiLoginHelper helper, Activity activity) {
        helper.showStatusDialog(activity);
    }

    public static void callPromptSignIn(HuaweiLoginHelper helper, boolean flag, Activity activity) {
        helper.promptSignIn(flag, activity);
    }

    public static void callShowErrorDialog(HuaweiLoginHelper helper, Activity activity, String message) {
        helper.showErrorDialog(activity, message);
    }

    public static PlayerOptions callParsePlayerInfo(HuaweiLoginHelper helper, String json) {
        return helper.parsePlayerInfo(json);
    }

    public static void callVerifyPlayer(HuaweiLoginHelper helper, Player player, Activity activity) {
        helper.verifyPlayer(player, activity);
    }

    public static void callStartAntiAddictionTimer(HuaweiLoginHelper helper) {
        helper.startAntiAddictionTimer();
    }

    public static void callShowExitDialog(HuaweiLoginHelper helper, String message) {
        helper.showExitDialog(message);
    }

    public static PlayerOptions setPendingProduct(HuaweiLoginHelper helper, PlayerOptions product) {
        helper.mPendingProduct = product;
        return product;
    }

    public static void callSaveParams(HuaweiLoginHelper helper, String key, PlayerOptions product) {
        helper.saveParams(key, product);
    }

    public static Callback assignCallback(HuaweiLoginHelper helper, Callback callback) {
        helper.mCallback = callback;
        return callback;
    }

    public static AlertDialog getExitDialog(HuaweiLoginHelper helper) {
        return helper.mExitDialog;
    }

    public static void callOnLoginSuccess(HuaweiLoginHelper helper, Activity activity, AuthAccount account) {
        helper.onLoginSuccess(activity, account);
    }

    public static boolean isPaying(HuaweiLoginHelper helper) {
        return helper.mIsPaying;
    }

    public static void callConsumePurchase(HuaweiLoginHelper helper, String id, Activity activity, PlayerOptions product, boolean flag) {
        helper.consumePurchase(id, activity, product, flag);
    }

    public static void callHideBuoyWindow(HuaweiLoginHelper helper) {
        helper.hideBuoyWindow();
    }

    @Override
    public void startLogin(Activity activity, PlayerOptions product) {
        // 1. 执行状态检查
        if (!isFinished()) {
            product.setErrorCode(-2);
            handleResult(product);
            return;
        }

        // 2. 第一次点击放行
        // 利用 mLastClickTime 的初始值进行判断
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 2000) {
            // 只有连续点击且在 2 秒内才触发拦截限流
            return;
        }

        // 3. 更新时间戳并继续业务
        mLastClickTime = System.currentTimeMillis();
        checkIapEnvironment(activity, product);
    }

    /**
     * 发起具体的支付流程
     */
    public final void startPurchase(Activity activity, PlayerOptions product) {
        // 1. 序列化原始请求数据
        String originalJson = buildPlayerJson(product);

        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(product.getSourceUrl());
        req.setPriceType(0);
        req.setDeveloperPayload(originalJson);

        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);

        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result != null) {
                    com.huawei.hms.support.api.client.Status status = result.getStatus();
                    String statusStr = StringDecoder.decode(new byte[]{}, 96) + status.getStatusCode()
                            + TextDecoder.decode(new byte[]{}, 73) + status.getStatusMessage();
                    Logger.logNote(StringDecoder.decode(new byte[]{}, 123), statusStr);

                    try {
                        mPendingProduct = product;
                        saveParams(originalJson, mPendingProduct);
                        status.startResolutionForResult(activity, REQ_PURCHASE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    com.huawei.hms.support.api.client.Status status = ((IapApiException) e).getStatus();
                    if (status.getStatusCode() == 60050) {
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 40),
                                TextDecoder.decode(new byte[]{}, 213));
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, REQ_ENV_CHECK);
                            } catch (IntentSender.SendIntentException exp) {
                                // ignore
                            }
                        }
                    } else if (status.getStatusCode() == 60051) {
                        Logger.logNote(TextDecoder.decode(new byte[]{}, 207),
                                TextDecoder.decode(new byte[]{}, 217));
                    } else if (status.getStatusCode() == 60055) {
                        Logger.logNote(TextDecoder.decode(new byte[]{}, 255),
                                TextDecoder.decode(new byte[]{}, 177));
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, 60055);
                            } catch (IntentSender.SendIntentException exp) {
                                // ignore
                            }
                        }
                    } else {
                        String errorMsg = TextDecoder.decode(new byte[]{}, 148) + status.getStatusCode();
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 128), errorMsg);
                    }
                }
            }
        });
    }

    public final void clearAccountState() {
        AlertDialog dialog = mExitDialog;
        if (dialog != null && dialog.isShowing()) {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 200), TextDecoder.decode(new byte[]{}, 204));
            mExitDialog.dismiss();
        }
    }
}
