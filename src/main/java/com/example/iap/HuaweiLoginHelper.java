/*
 * Runs sign-in, the anti-addiction flow, in-app purchase and the delivery of owned orders on HMS
 * for a game, and reports each outcome by filling a PlayerOptions and passing it to handleResult.
 * init on an IInApp activity turns on analytics and the update check, prepares the window and the
 * buoy client, and starts a 200 ms account poller; when that poller finishes and purchases are
 * still off, it can call initAntiAddiction. A successful anti-addiction init shows the buoy and
 * starts silent sign-in. A successful sign-in fetches the player, verifies it over HTTP, and only
 * then turns purchasing on. startLogin throttles clicks and checks the IAP environment; the
 * purchase result comes back through onActivityResult and is consumed before it is reported. The
 * state shared by these steps is the pending product, the dialog guard flags checkingOwnership and
 * dialogShowing, mNetworkDialog and the buoy flags, which the anonymous callbacks reach through
 * the static accessors.
 */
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
import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder2;
import android.content.Intent;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.solmetor.e.TZOR;
import java.util.HashMap;
import app.notice.startup.StartupNotice;
import android.text.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import android.content.Context;
import android.content.SharedPreferences;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.tz.hhpt.huawei.R;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import http.client.HttpHelper;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import com.huawei.hms.support.api.client.Status;
import java.util.List;
import com.bridge.GameBridge;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import java.io.Serializable;
import app.config.codec.MainThreadPoster;
import app.strings.StringResolver;
import android.os.Build;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.pay.huawei.HuaweiApiHolder;
import com.pay.huawei.NotchUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import settings.remote.login.switches.LoginSwitches;
import ads.core.util.state.AdListener;
import com.client.ClientInfo;
import com.device.DeviceHelper;

/**
 * Extends AbstractLoginHelper, whose isFinished, handleResult, close, init and client members are
 * used here but defined in the superclass. Most HMS calls are asynchronous tasks, so a method
 * usually returns before its outcome is known, and the outcome arrives later in a success or
 * failure listener that calls back into this class.
 */
public class HuaweiLoginHelper extends AbstractLoginHelper {

    /**
     * One-shot hook: loadPlayerExtraInfo calls onComplete on success and then clears the stored
     * callback. The failure paths of sign-in and player lookup only report the pending product
     * while a callback is set.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * Request code for the resolution screen started when a purchase fails with status 60050.
     * onActivityResult has no case for it, so that result is only logged.
     */
    private static final int REQ_ENV_CHECK = 4001;
    /**
     * Request code for the purchase screen; it must match the 4002 case in onActivityResult, which
     * parses the purchase result.
     */
    private static final int REQ_PURCHASE = 4002;
    /**
     * Created lazily by startPolling and rescheduled every second on trackScheduler.
     */
    public TrackTask trackTask;
    public boolean mHasIap;
    public ScheduledExecutorService trackScheduler;
    /**
     * Set to true when silent sign-in succeeds; nothing in this class reads it back.
     */
    public boolean mHasPlayer;
    public Callback mCallback;
    /**
     * Becomes true after a silent sign-in succeeds. The game-foreground callback of
     * startAntiAddictionTimer then dismisses the network dialog.
     */
    public boolean mIsEnvChecking = false;
    public String mPayload = "";
    /**
     * Time of the last accepted startLogin call in milliseconds. It starts at 0, so the first
     * click is never throttled.
     */
    public long mLastClickTime = 0;

    /**
     * Bound to the looper of the thread that constructs the helper; hideBuoyWindow posts its
     * bridge event here.
     */
    public Handler mHandler = new Handler(Looper.myLooper());
    /**
     * The order in flight. startPurchase sets it before the purchase screen opens, and
     * onActivityResult, the sign-in failure paths and consumePurchase report it and then clear it.
     */
    public PlayerOptions mPendingProduct = null;


    /**
     * Polled every 200 ms by startAccountCheck; the SDK result listener marks it as having
     * received the channel, and its finish callback decides whether to prompt the anti-addiction
     * init.
     */
    public AccountCheckTask accountPoller = new AccountCheckTask();
    /**
     * Single-thread scheduler that belongs to this helper and runs only the account poller.
     */
    public ScheduledExecutorService accountSchedule = Executors.newScheduledThreadPool(1);

    /**
     * Repeated every second by startAntiAddictionTimer; onResume and onStop switch its
     * on-game-activity flag so it knows when the game is in the foreground.
     */
    public NetworkDialogTask networkDialogTask = new NetworkDialogTask();
    public ScheduledExecutorService networkDialogExecutor = Executors.newScheduledThreadPool(1);

    // 必须保存返回的 Dialog 实例以便后续关闭
    public AlertDialog mNetworkDialog = null;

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

    /**
     * Each setter here assigns a field and returns the value it assigned, so a callback can set
     * and test in one expression.
     */
    public static boolean setIsEnvChecking(HuaweiLoginHelper helper, boolean isEnvChecking) {
        helper.mIsEnvChecking = isEnvChecking;
        return isEnvChecking;
    }

    /**
     * Writes buoyReady, which showBuoyWindow requires before it opens the float window.
     */
    public static boolean setHasBuoy(HuaweiLoginHelper helper, boolean hasBuoy) {
        helper.buoyReady = hasBuoy;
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

    /**
     * Note that isBuoyShowing is true when the current activity is neither the splash nor the
     * launcher, and showBuoyWindow bails out in that case.
     */
    public static boolean callIsBuoyShowing(HuaweiLoginHelper helper) {
        return helper.isBuoyShowing();
    }

    public static boolean setHasPlayer(HuaweiLoginHelper helper, boolean hasPlayer) {
        helper.mHasPlayer = hasPlayer;
        return hasPlayer;
    }

    /**
     * Writes purchaseEnabled; the account poller's finish callback prompts the anti-addiction init
     * only while this is false.
     */
    public static boolean setHasPayment(HuaweiLoginHelper helper, boolean hasPayment) {
        helper.purchaseEnabled = hasPayment;
        return hasPayment;
    }

    public static void callShowUpdateDialog(HuaweiLoginHelper helper, ApkUpgradeInfo info, Activity activity, boolean flag) {
        helper.showUpdateDialog(info, activity, flag);
    }

    /**
     * Writes dialogShowing, the guard that stops showErrorDialog and showStatusDialog from
     * stacking dialogs.
     */
    public static boolean setErrorDialogShowing(HuaweiLoginHelper helper, boolean showing) {
        helper.dialogShowing = showing;
        return showing;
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

    /**
     * Writes checkingOwnership, which handleRelogin uses as its one-dialog guard and which
     * showStatusDialog also checks.
     */
    public static boolean setIsQuerying(HuaweiLoginHelper helper, boolean isQuerying) {
        helper.checkingOwnership = isQuerying;
        return isQuerying;
    }

    public static void callStartPurchase(HuaweiLoginHelper helper, Activity activity, PlayerOptions product) {
        helper.startPurchase(activity, product);
    }

    public static boolean isPurchaseEnabled(HuaweiLoginHelper helper) {
        return helper.purchaseEnabled;
    }

    public static ConfigParser getConfigParser(HuaweiLoginHelper helper) {
        return helper.client;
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

    public static PlayerOptions callParsePlayerOptions(HuaweiLoginHelper helper, String json) {
        return helper.parsePlayerOptions(json);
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

    /**
     * Clears or replaces the order in flight; the callbacks pass null after reporting a result so
     * that the same order is not reported twice.
     */
    public static PlayerOptions setPendingProduct(HuaweiLoginHelper helper, PlayerOptions product) {
        helper.mPendingProduct = product;
        return product;
    }

    public static void callSaveParams(HuaweiLoginHelper helper, String key, PlayerOptions product) {
        helper.saveParams(key, product);
    }

    /**
     * Used by loadPlayerExtraInfo to drop the callback after it fires once.
     */
    public static Callback assignCallback(HuaweiLoginHelper helper, Callback callback) {
        helper.mCallback = callback;
        return callback;
    }

    public static AlertDialog getNetworkDialog(HuaweiLoginHelper helper) {
        return helper.mNetworkDialog;
    }

    public static void callOnLoginSuccess(HuaweiLoginHelper helper, Activity activity, AuthAccount account) {
        helper.onLoginSuccess(activity, account);
    }

    public static boolean isErrorDialogShowing(HuaweiLoginHelper helper) {
        return helper.dialogShowing;
    }

    public static void callConsumePurchase(HuaweiLoginHelper helper, String id, Activity activity, PlayerOptions product, boolean flag) {
        helper.consumePurchase(id, activity, product, flag);
    }

    public static void callHideBuoyWindow(HuaweiLoginHelper helper) {
        helper.hideBuoyWindow();
    }

    /**
     * Entry point for a purchase click. It rejects with error code -2 while the superclass is not
     * finished, drops repeat clicks within 2000 ms without any result, and then starts the IAP
     * environment check. For example, clicks at t=10000 and t=11500 differ by 1500 ms, so the
     * second is ignored; a click at t=12100 differs from the stored 10000 by 2100 ms and passes.
     */
    @Override
    public void startLogin(Activity activity, PlayerOptions product) {
        // 1. 执行状态检查
        if (!isFinished()) {
            // The busy case is reported at once through handleResult, so the caller is not left
            // waiting.
            product.setErrorCode(-2);
            handleResult(product);
            return;
        }

        // 2. 第一次点击放行
        // 利用 mLastClickTime 的初始值进行判断
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks update mLastClickTime, so a burst of clicks is measured against the
        // first one that passed, not against the most recent one.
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

        // Builds the purchase request: the product id comes from the config item for the product's
        // index if one exists, otherwise from the sourceUrl the product already carries. The price
        // type is 0 and the developer payload is the player JSON from buildPlayerJson.
        PurchaseIntentReq req = new PurchaseIntentReq();
        // the store's product id of the ordered index, from the product config (as the redelivery reads it)
        ConfigParser.ConfigItem item = client.findItem(product.getIndex());
        if (item != null) {
            product.setSourceUrl(item.getName());
        }
        req.setProductId(product.getSourceUrl());
        req.setPriceType(0);
        req.setDeveloperPayload(originalJson);

        // On success the pending product is stored and saved before the purchase screen opens,
        // because onActivityResult drops the result when mPendingProduct is null. None of the
        // failure branches calls handleResult.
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
                        // The same JSON that was sent as the developer payload also names the
                        // preferences file, so the saved parameters can be found again from the
                        // payload.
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
                                // Sends the user to the resolution screen under REQ_ENV_CHECK; its
                                // result is not handled by any case of onActivityResult.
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
                                // The status code itself is used as the request code here, so this
                                // result also reaches onActivityResult without a matching case.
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

    /**
     * Despite its name, this only dismisses mNetworkDialog when it exists and is on screen; it
     * touches no account data and is safe to call when no dialog was ever shown.
     */
    public final void clearAccountState() {
        AlertDialog dialog = mNetworkDialog;
        if (dialog != null && dialog.isShowing()) {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 200), TextDecoder.decode(new byte[]{}, 204));
            mNetworkDialog.dismiss();
        }
    }
    /**
     * True while the buoy float window is open: showBuoyWindow sets it and hideBuoy clears it, so
     * each hide is matched with one earlier show.
     */
    public boolean autoLogin;
    /**
     * Latches on the first successful sign-in result so that its one-time event is sent once per
     * helper.
     */
    public boolean buoyEnabled;

    /**
     * Purchases are allowed once verifyPlayer has accepted the player; failures in sign-in, player
     * lookup or verification set this back to false when login is required.
     */
    public boolean purchaseEnabled = false;
    public BuoyClient buoyClient;

    /**
     * Set when the anti-addiction init succeeds; showBuoyWindow needs it together with a non-null
     * buoyClient.
     */
    public boolean buoyReady = false;

    /**
     * 功能描述：处理登录返回
     */
    public final void handleSignInResult(Activity activity, Intent data) {
        // Handles the result of the explicit sign-in screen (request code 8888). Success runs the
        // same steps as a silent sign-in and returns before the trailing finishLogin, so
        // finishLogin runs once on every path.
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0xb5), StringDecoder2.decode(new byte[]{}, 0xff));
        if (data == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0x2a), StringDecoder.decode(new byte[]{}, 0x1c));
            return;
        }
        try {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            // parseAuthResultFromIntent gives a task that is already complete, so isSuccessful and
            // getResult can be read at once.
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 0xbe), StringDecoder.decode(new byte[]{}, 0x6a));
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0x97), StringDecoder2.decode(new byte[]{}, 0x63));
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0xfa), StringDecoder2.decode(new byte[]{}, 0xd2));
                if (!buoyEnabled) {
                    buoyEnabled = true;
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 0xcc), StringDecoder2.decode(new byte[]{}, 0xed));
                    TZOR.getInstance().event(AdSdkManager.getInstance().getAppContext(), StringDecoder2.decode(new byte[]{}, 0x1a));
                }

                // Order matters: owned orders are delivered silently first, then the bridge is
                // told to hide the buoy, then the player is fetched, which goes on to verification
                // and purchase enabling.
                queryOwnedPurchases(activity, true);
                hideBuoyWindow();
                onLoginSuccess(activity, authAccount);
                finishLogin();
                return;
            } else {
                // 华为登录失败
                int errCode = ((ApiException) authAccountTask.getException()).getStatusCode();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 0x10), StringDecoder2.decode(new byte[]{}, 0xad) + errCode);
                // With login required, purchases are turned off and the user is blocked by a
                // dialog: 7021 with the hint switch on shows the exit dialog, 7400 restarts the
                // anti-addiction init, 7401 shows the restart dialog, and any other code shows the
                // retry dialog. Without login required, the pending order fails with error code 1
                // and the status code as its extra tag.
                if (LoginSwitches.isLoginRequired()) {
                    purchaseEnabled = false;
                    if (errCode == 7021 && LoginSwitches.isLoginHintEnabled()) {
                        clearAccountState();
                        showExitDialog(StringDecoder.decode(new byte[]{}, 0x4c));
                    } else if (errCode == 7400) {
                        initAntiAddiction(AdSdkManager.getInstance().getActivity());
                    } else if (errCode == 7401) {
                        clearAccountState();
                        handleRelogin(AdSdkManager.getInstance().getActivity());
                    } else {
                        clearAccountState();
                        showErrorDialog(activity, StringDecoder.decode(new byte[]{}, 0x4c));
                    }
                } else {
                    hideBuoyWindow();
                    if (mCallback != null && mPendingProduct != null) {
                        mPendingProduct.setErrorCode(1);
                        mPendingProduct.setErrorMessage(StringDecoder.decode(new byte[]{}, 0x16));
                        mPendingProduct.setExtraTag(errCode +"");
                        handleResult(mPendingProduct);
                        mPendingProduct = null;
                    }
                }
            }
        } catch (Exception e){
            // Any exception in parsing or handling follows the same split as a failed sign-in,
            // except that the pending order's extra tag is empty because there is no status code.
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0x38), StringDecoder2.decode(new byte[]{}, 0x57));
            if (LoginSwitches.isLoginRequired()) {
                purchaseEnabled = false;
                clearAccountState();
                showErrorDialog(activity, StringDecoder2.decode(new byte[]{}, 0x77));
            } else {
                hideBuoyWindow();
                if (mCallback != null && mPendingProduct != null) {
                    mPendingProduct.setErrorCode(1);
                    mPendingProduct.setErrorMessage(StringDecoder2.decode(new byte[]{}, 0xc8));
                    mPendingProduct.setExtraTag("");
                    handleResult(mPendingProduct);
                    mPendingProduct = null;
                }
            }
        }
        finishLogin();
    }

    /**
     * Opens the HMS float window only when the anti-addiction init has succeeded and a buoy client
     * exists. Because isBuoyShowing is true on any activity other than splash or launcher, the
     * window opens only while one of those two is in front.
     */
    public final void showBuoyWindow() {
        String message = StringDecoder2.decode(new byte[]{}, 0xb9)+ buoyClient + StringDecoder.decode(new byte[]{}, 0x17)+ buoyReady + StringDecoder.decode(new byte[]{}, 0x19)+ autoLogin;
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 0x4b), message);
        if (isBuoyShowing()) {
            return;
        }
        if (buoyReady && buoyClient != null) {
            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 0xde), StringDecoder.decode(new byte[]{}, 0xfe));
            // Marks the window as open so that hideBuoy, called from onStop, knows to close it.
            autoLogin = true;
            buoyClient.showFloatWindow();
        }
    }

    /**
     * 功能描述：发送登录请求
     */
    public final void signIn(Activity activity) {
        // Sign-in always goes through the silent path first; the explicit sign-in screen is
        // started only from startSignIn.
        Logger.logNote(StringDecoder.decode(new byte[]{}, 0xc9), StringDecoder.decode(new byte[]{}, 0x02));
        silentSignIn(activity);
    }

    /**
     * 功能描述：上报用户信息
     */
    public final void reportUserInfo() {
        // Reads two stored values, falling back to their defaults when nothing is stored, and
        // sends them with a third fixed entry as one event.
        String gameUid = KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 0x3d), StringDecoder.decode(new byte[]{}, 0xf3));
        String playerName = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 0xe9), StringDecoder2.decode(new byte[]{}, 0xaa));
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 0x1d), playerName);
        map.put(StringDecoder.decode(new byte[]{}, 0x30), gameUid);
        map.put(StringDecoder.decode(new byte[]{}, 0xef), StringDecoder.decode(new byte[]{}, 0xd2));
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 0x5f), StringDecoder.decode(new byte[]{}, 0x03));
        TZOR.getInstance().event(AdSdkManager.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 0x3a), map);
    }
    /**
     * Set by init on the first IInApp context; onResume calls init again only while this is still
     * false.
     */
    public boolean billingReady;

    // True when the current activity is neither the splash activity nor the launcher activity.
    public final boolean isBuoyShowing() {
        // Compares class names: the current activity's class against the splash name from
        // StartupNotice and against the launcher class found for the package.
        String splashActivity = StartupNotice.getInstance().getSplashActivity();
        Activity activity = AdSdkManager.getInstance().getActivity();

        String launcherActivity = findLauncherActivity(activity, activity.getPackageName());
        String currentAcitvity = activity.getClass().getName();
        Logger.log(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 93) + splashActivity + StringDecoder.decode(new byte[]{}, 192) + currentAcitvity + StringDecoder.decode(new byte[]{}, 5) + launcherActivity);
        boolean isGameActivity = splashActivity.equals(currentAcitvity) || launcherActivity.equals(currentAcitvity);
        Logger.log(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 0) + isGameActivity);
        return !isGameActivity;
    }


    /**
     * Produces the developer payload sent with a purchase: the app id plus the game id, name and
     * auth signature of the product. A JSONException is caught and the fields added so far are
     * still returned.
     */
    public final String buildPlayerJson(PlayerOptions playerInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{}, 243), ClientInfo.getAppId());
            json.put(StringDecoder.decode(new byte[]{}, 103), playerInfo.getGameId());
            json.put(StringDecoder2.decode(new byte[]{}, 177), playerInfo.getGameName());
            json.put(StringDecoder.decode(new byte[]{}, 28), playerInfo.getGameAuthSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 53) + json);
        return json.toString();
    }

    /**
     * Maps the adult flag (-1, 0, 1 or any other value) to a pair of stored values, then handles
     * status 7001 separately. For example, flag 0 with status 7001 writes nothing in the switch,
     * writes the two 7001 values and skips reportUserInfo; flag 0 with status 0 writes the case-0
     * pair, sends the event and then calls reportUserInfo.
     */
    public final void handleCertificationInfo(PlayerCertificationInfo certificationInfo) {
        int hasAdault = certificationInfo.hasAdault();
        int statusCode = certificationInfo.getStatus().getStatusCode();
        Logger.log(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 12) + hasAdault);
        Logger.log(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 229) + statusCode);
        switch (hasAdault) {
            case -1:
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 200));
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 37));
                break;
            case 0:
                if (statusCode != 7001) {
                    KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 201));
                    KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 242));
                    // The event carries 1 when AdListener is not restricted and 0 otherwise.
                    boolean b = !AdListener.isRestricted();
                    HashMap<String, String> map = new HashMap<>();
                    map.put(StringDecoder2.decode(new byte[]{}, 53), String.valueOf(b ? 1 : 0));
                    Logger.log(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 225));
                    TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 208), map);
                }
                break;
            case 1:
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 0));
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 48));
                break;
            default:
                KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 15));
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 32));
                break;
        }
        if (statusCode == 7001) {
            KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 26));
            KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 18));
        } else {
            reportUserInfo();
        }
    }

    /**
     * Rebuilds a PlayerOptions from a purchase JSON string: two top-level strings, then a nested
     * object stored as a string that holds an int status and the auth sign. Empty input or any
     * missing or mistyped field gives null, which queryOwnedPurchases treats as unmatched.
     */
    public final PlayerOptions parsePlayerOptions(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            PlayerOptions playerInfo = new PlayerOptions();
            String gameName = json.getString(StringDecoder.decode(new byte[]{}, 67));
            String gameId = json.getString(StringDecoder.decode(new byte[]{}, 189));
            playerInfo.setGameName(gameName);
            playerInfo.setGameId(gameId);
            // The nested field is read as a string and parsed again, so it must hold the JSON as
            // text, not as an embedded object.
            JSONObject cert = new JSONObject(json.getString(StringDecoder.decode(new byte[]{}, 145)));
            int status = cert.getInt(StringDecoder.decode(new byte[]{}, 97));
            playerInfo.setStatus(status);
            String gameAuthSign = cert.getString(StringDecoder.decode(new byte[]{}, 111));
            playerInfo.setGameAuthSign(gameAuthSign);
            Logger.log(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 221) + gameAuthSign + StringDecoder2.decode(new byte[]{}, 251) + gameId + StringDecoder.decode(new byte[]{}, 102) + gameName + StringDecoder2.decode(new byte[]{}, 191) + status);
            return playerInfo;
        } catch (JSONException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 136) + e.toString());
        }
        return null;
    }


    // 提示框是否正在显示
    public boolean dialogShowing;


    /**
     * Replaced on every silentSignIn and startSignIn call; only the most recent service is kept.
     */
    public AccountAuthService authService;




    /**
     * 弹出提示框，关闭后交回登录流程处理
     */
    public final void showErrorDialog(final Activity activity, String message) {
        // 防止重复弹出
        if (dialogShowing) {
            return;
        }
        // The flag is set before the dialog is built and cleared only by the button, and the
        // dialog cannot be cancelled, so the button is the one way to reset it.
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 106));
        builder.setMessage(message);
        // Clears the guard and then retries sign-in; the retry may show this dialog again if it
        // fails.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                setErrorDialogShowing(HuaweiLoginHelper.this, false);
                callSignIn(HuaweiLoginHelper.this, activity);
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
        // Requests profile and authorization code for a game account. silentSignIn finishes
        // without UI when the account has already authorized, and the failure goes to
        // ApiFailureHandler with this helper and the activity.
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
                setHasPlayer(HuaweiLoginHelper.this, true);

                Logger.logTrace(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 167));

                TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 220));

                // Mirrors the success path of handleSignInResult, and also sets mIsEnvChecking and
                // dismisses a network dialog before delivering owned orders silently and fetching
                // the player.
                callHideBuoyWindow(HuaweiLoginHelper.this);
                setIsEnvChecking(HuaweiLoginHelper.this, true);
                callClearAccountState(HuaweiLoginHelper.this);
                callQueryOwnedPurchases(HuaweiLoginHelper.this, activity, true);

                callOnLoginSuccess(HuaweiLoginHelper.this, activity, authAccount);
                finishLogin();
            }
        });
        authAccountTask.addOnFailureListener(new ApiFailureHandler(this, activity));

    }

    /**
     * 获取玩家附加信息并输出日志
     */
    public final void loadPlayerExtraInfo(final Activity activity) {
        // Fetches extra player info, logs it, and fires the one-shot completion callback even when
        // the info is null.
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
                    assignCallback(HuaweiLoginHelper.this, null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures that are not ApiException are ignored; neither the callback nor the
                // pending product is touched.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    String hmsCommonCode = StringDecoder.decode(new byte[]{}, 180) + exception.getStatusCode();
                    String errorDescription = StringDecoder2.decode(new byte[]{}, 237)
                            + hmsCommonCode;
                    Logger.logTrace(StringDecoder2.decode(new byte[]{}, 80), errorDescription);

                    // 状态码7021且开关开启时只提示状态文本，否则回传失败结果
                    if(exception.getStatusCode() == 7021 && LoginSwitches.isLoginHintEnabled()){
                        callClearAccountState(HuaweiLoginHelper.this);
                        callShowExitDialog(HuaweiLoginHelper.this, StringDecoder2.decode(new byte[]{}, 203));
                    }else if(getCallback(HuaweiLoginHelper.this)!=null&& getPendingProduct(HuaweiLoginHelper.this)!=null){
                        // Uses the String overload of setErrorCode and setStatus(1), unlike the
                        // int error codes set elsewhere in this class.
                        getPendingProduct(HuaweiLoginHelper.this).setStatus(1);
                        getPendingProduct(HuaweiLoginHelper.this).setMessage(StringDecoder.decode(new byte[]{}, 161));
                        getPendingProduct(HuaweiLoginHelper.this).setErrorCode("" + exception.getStatusCode());
                        HuaweiLoginHelper helper = HuaweiLoginHelper.this;
                        helper.handleResult(getPendingProduct(helper));
                        setPendingProduct(HuaweiLoginHelper.this, null);
                    }
                }
            }
        });
    }




    /**
     * Guard that allows only one restart dialog at a time; it also stops showStatusDialog from
     * opening. Only that dialog's button clears it, just before the process is killed.
     */
    public boolean checkingOwnership;

    /**
     * Holds the value read from the last successful purchase; if parsing fails, the previous value
     * stays and is passed to consumePurchase.
     */
    public String pendingOrderId = "";



    /**
     * Replaces the NetworkDialogTask that the field initializer already created, so the task that
     * onResume and onStop touch is the one made here.
     */
    public HuaweiLoginHelper() {
        this.mPendingProduct = null;
        this.networkDialogTask = new NetworkDialogTask();
    }


    /**
     * Dispatches results by request code: 8888 goes to handleSignInResult and 4002 to purchase
     * parsing. Other codes, 4001 and 60055 among them, are only logged.
     */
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
                // A purchase result with no pending order is dropped; startPurchase sets
                // mPendingProduct before it opens the purchase screen so that this does not
                // happen.
                if (null == mPendingProduct) {
                    Logger.logNote(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 12));
                    return;
                }

                // get result from data
                PurchaseResultInfo result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                String errorMsg = StringDecoder.decode(new byte[]{}, 223) + result.getReturnCode();
                Logger.logNote(StringDecoder.decode(new byte[]{}, 234), errorMsg);

                // Return code 0 does not report right away. The order is marked successful and
                // consumed, and consumePurchase reports it and clears it only after the consume
                // task succeeds, so a failed consume leaves the order pending with no result.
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

                    // Error code 0 with the return code as extra tag is what the caller sees once
                    // consumption completes.
                    mPendingProduct.setErrorCode(0);
                    mPendingProduct.setErrorMessage(StringDecoder.decode(new byte[]{}, 215));
                    mPendingProduct.setExtraTag("" + result.getReturnCode());

                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 69));
                    // purchaseSuccess=true is what makes consumePurchase call handleResult.
                    consumePurchase(pendingOrderId, activity, mPendingProduct, true);
                    return;
                } else if (result.getReturnCode() == 60000) {
                    // Return code 60000 reports error code 2 but leaves mPendingProduct set,
                    // unlike the generic failure branch, which clears it.
                    mPendingProduct.setErrorCode(2);
                    mPendingProduct.setErrorMessage(StringDecoder2.decode(new byte[]{}, 232));
                    mPendingProduct.setExtraTag("" + result.getReturnCode());
                    handleResult(mPendingProduct);
                } else if (result.getReturnCode() == 60051) {
                    String errorOrderlog = StringDecoder.decode(new byte[]{}, 237);
                    Logger.logNote(errorOrderlog, StringDecoder.decode(new byte[]{}, 194));
                    if (mPendingProduct != null) {
                        int index = mPendingProduct.getIndex();
                        String productCodelog = StringDecoder.decode(new byte[]{}, 169) + index;
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 227), productCodelog);
                    }
                    // silent=false makes queryOwnedPurchases look up product details, so the
                    // redelivered order reaches handleResult.
                    queryOwnedPurchases(activity, false);
                } else {
                    // Any other return code fails the order with error code 1 and the return code
                    // as extra tag, then clears it.
                    String msg = StringDecoder.decode(new byte[]{}, 248) + result.getReturnCode();
                    Logger.logNote(StringDecoder.decode(new byte[]{}, 111), msg);
                    if (mPendingProduct != null) {
                        mPendingProduct.setErrorCode(1);
                        mPendingProduct.setErrorMessage(StringDecoder2.decode(new byte[]{}, 177));
                        mPendingProduct.setExtraTag("" + result.getReturnCode());
                        handleResult(mPendingProduct);
                        mPendingProduct = null;
                    }
                }
                break;
        }
    }

    /**
     * Turns on HMS analytics logging and checks for an app update on the current activity; init
     * calls it once for the first IInApp context.
     */
    public final void initAnalytics(){
        Logger.logNote(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 39));
        // Turn on HMS analytics logging, then check for updates on the current activity
        HiAnalyticsUtils.getInstance().enableLog();
        checkForAppUpdate(AdSdkManager.getInstance().getCurrentActivity());
    }


    /**
     * Shows a dialog that cannot be cancelled; its only button kills the process.
     * checkingOwnership keeps a second call from stacking another dialog while one is up.
     */
    public final void handleRelogin(Activity activity) {
        if (checkingOwnership) return;
        checkingOwnership = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);

        builder.setTitle(R.string.lhn)
                .setMessage(R.string.fga)
                .setNegativeButton(StringDecoder.decode(new byte[]{}, 149), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setIsQuerying(HuaweiLoginHelper.this, false);
                        dialog.dismiss();
                        // killProcess ends this process, so the System.exit call that follows is
                        // reached only if the kill does not take effect at once.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Reuses the task and scheduler once they exist, but each call schedules another repeating run
     * at a 1 second delay and hands the newest future to the task.
     */
    public final void startPolling() {
        if (trackTask == null) {
            trackTask = new TrackTask();
        }
        if (trackScheduler == null) {
            trackScheduler = Executors.newScheduledThreadPool(1);
        }

        ScheduledFuture future = trackScheduler.scheduleWithFixedDelay(trackTask, 0, 1, TimeUnit.SECONDS);
        trackTask.setFuture(future);
    }

    /**
     * Saves every entry of the product map into a private preferences file whose name is a prefix
     * plus the given key; startPurchase passes the payload JSON as that key. commit writes
     * synchronously, so the data is on disk before the purchase screen opens.
     */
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

    /**
     * Runs init for the first IInApp activity (billingReady is false until then), tells the
     * network dialog task that the game is in the foreground, and asks an IBase activity to show
     * the buoy.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        String resumeStr = StringDecoder2.decode(new byte[]{}, 157) + (activity instanceof IInApp) + StringDecoder.decode(new byte[]{}, 108)  + billingReady;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 131), resumeStr);
        if ((activity instanceof IInApp)) {
            if (!billingReady) {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 98));
                init(activity);
            }
        }
        // onStop sets the same flag to false, so the task sees whether a game activity is between
        // resume and stop.
        if (this.networkDialogTask != null) {
            networkDialogTask.setOnGameActivity(true);
        }
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 5));
        if (activity instanceof IBase) {
            showBuoyWindow();
        }
    }

    public final void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Must match the 8888 case in onActivityResult, which routes the sign-in screen's result to
     * handleSignInResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 8888;

    public boolean initialized;


    /**
     * Sends the player's signature fields, the device OAID and the package name in one GET request
     * off the main thread, then reads the JSON reply on the main thread. The reply decides whether
     * purchases become enabled.
     */
    public final void verifyPlayer(final Player player, final Activity activity) {
        new AsyncTask<Void, Void, String>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public String doInBackground(Void... voids) {
                String uid = player.getPlayerId();
                player.getOpenId();
                // The player signature is passed through PlayerOptions.escape before it goes into
                // the query string; the other values are joined as they are.
                String url = StringDecoder.decode(new byte[]{}, 121) + player.getSignTs()
                        + StringDecoder.decode(new byte[]{}, 69) + uid
                        + StringDecoder2.decode(new byte[]{}, 231)
                        + PlayerOptions.escape(player.getPlayerSign())
                        + StringDecoder.decode(new byte[]{}, 144) + player.getLevel()
                        + StringDecoder.decode(new byte[]{}, 154) + DeviceHelper.getDeviceOaid()
                        + StringDecoder.decode(new byte[]{}, 139) + ClientInfo.getPackageName();
                String responseBody = new HttpHelper().get(url).getBody();
                String requestLine = StringDecoder.decode(new byte[]{}, 112) + url;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 222), requestLine);
                String responseLine = StringDecoder.decode(new byte[]{}, 231) + responseBody;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 168), responseLine);
                return responseBody;
            }

            @Override
            public void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // A null body becomes an empty string, which JSONObject rejects with a
                    // JSONException; the catch below then leaves purchaseEnabled unchanged and
                    // loads no extra info.
                    JSONObject jsonObject = new JSONObject(aVoid == null ? "" : aVoid);
                    boolean ifLogged = LoginSwitches.isLoginRequired();
                    // This first code only picks which log line is written.
                    int errorCode = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 249));
                    if (errorCode == 0) {
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 233),
                                StringDecoder.decode(new byte[]{}, 207)
                                        + (ifLogged ? StringDecoder.decode(new byte[]{}, 108)
                                        : StringDecoder2.decode(new byte[]{}, 250)));
                    } else {
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 208),
                                StringDecoder.decode(new byte[]{}, 236)
                                        + (ifLogged ? StringDecoder.decode(new byte[]{}, 73)
                                        : StringDecoder2.decode(new byte[]{}, 192)));
                    }
                    // A nonzero value under this second key rejects the player: with login
                    // required, purchases are turned off and the retry dialog opens; without it,
                    // nothing happens. Both cases return before purchases can be enabled.
                    if (jsonObject.optInt(StringDecoder.decode(new byte[]{}, 79)) != 0) {
                        if (ifLogged) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 127),
                                    StringDecoder2.decode(new byte[]{}, 39));
                            HuaweiLoginHelper.setHasPayment(HuaweiLoginHelper.this, false);
                            HuaweiLoginHelper.callClearAccountState(HuaweiLoginHelper.this);
                            HuaweiLoginHelper.callShowErrorDialog(HuaweiLoginHelper.this, activity,
                                    StringDecoder2.decode(new byte[]{}, 210));
                        }
                        return;
                    }
                    // Only a zero or missing value reaches here: purchases are enabled and the
                    // extra info load then fires the completion callback.
                    HuaweiLoginHelper.setHasPayment(HuaweiLoginHelper.this, true);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 242),
                            StringDecoder.decode(new byte[]{}, 233)
                                    + HuaweiLoginHelper.isPurchaseEnabled(HuaweiLoginHelper.this));
                    HuaweiLoginHelper.callLoadPlayerExtraInfo(HuaweiLoginHelper.this, activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the explicit sign-in screen asking for profile and access token; its result comes back
     * to onActivityResult under REQUEST_CODE_SIGN_IN. Any exception is only printed.
     */
    public final void startSignIn(Activity activity) {
        try {
            AccountAuthParamsHelper paramsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
            AccountAuthParams params = paramsHelper.setProfile() // 获取用户信息
                    .setAccessToken() // 获取AccessToken
                    .createParams();
            AccountAuthService service = AccountAuthManager.getService(activity, params);
            authService = service;
            activity.startActivityForResult(service.getSignInIntent(), REQUEST_CODE_SIGN_IN);
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 217));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * iap环境检测
     */
    public final void checkIapEnvironment(final Activity activity, final PlayerOptions playerInfo) {
        // On success EnvReadySuccessListener takes over with the same product and activity. On
        // failure, only IapApiException is handled; other exceptions end the click without a
        // result.
        Iap.getIapClient(activity)
                .isEnvReady()
                .addOnSuccessListener(new EnvReadySuccessListener(this, playerInfo, activity))
                .addOnFailureListener(new OnFailureListener() {
                    /**
                     * 检测是否支持华为IAP服务失败
                     */
                    @Override
                    public void onFailure(Exception e) {
                        if (!(e instanceof IapApiException)) {
                            return;
                        }
                        IapApiException iapException = (IapApiException) e;
                        Status status = iapException.getStatus();
                        String _log = StringDecoder.decode(new byte[]{}, 233) + status.getStatusCode();
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 120), _log);
                        // The failure is reported before any resolution screen opens, so the
                        // caller gets error code 1 even if the user then signs in through that
                        // screen.
                        playerInfo.setErrorCode(1);
                        playerInfo.setErrorMessage(StringDecoder2.decode(new byte[]{}, 102));
                        playerInfo.setExtraTag("" + status.getStatusCode());
                        handleResult(playerInfo);
                        if (status.getStatusCode() == 60050) { // 未登录
                            Logger.logNote(StringDecoder2.decode(new byte[]{}, 177),
                                    StringDecoder2.decode(new byte[]{}, 190));
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(activity, 4001);
                                } catch (IntentSender.SendIntentException exp) {
                                    //ignore
                                }
                            }
                        } else if (status.getStatusCode() == 60054) { // 账号所在地区不支持
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 213),
                                    StringDecoder.decode(new byte[]{}, 72));
                        }
                    }
                });
    }

    /**
     * 根据包名获取启动Activity的类名
     */
    public final String findLauncherActivity(Context context, String packageName) {
        // Returns null when the package is not found. Otherwise it uses the first activity from
        // the intent query, or, when the query is empty, the component of the package's launch
        // intent, or null if neither gives one.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A null result here makes isBuoyShowing call equals on null, so a missing package cannot
        // be allowed to reach that path.
        if (pi == null) {
            return null;
        }
        Intent resolveIntent = new Intent(StringDecoder2.decode(new byte[]{}, 187), null);
        resolveIntent.addCategory(StringDecoder2.decode(new byte[]{}, 198));
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        for (ResolveInfo info : apps) {
            String line = StringDecoder.decode(new byte[]{}, 52) + info;
            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 120), line);
        }
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator()
                .next();
        // the launcher query's action and category are hidden strings (app.strings), which match no activity in this
        // copy: fall back to the package's launch intent, the same MAIN/LAUNCHER activity
        Intent launch = ri == null ? context.getPackageManager().getLaunchIntentForPackage(pi.packageName) : null;
        if (launch != null && launch.getComponent() != null) {
            return launch.getComponent().getClassName();
        }
        if (ri != null) {
            ActivityInfo activityInfo = ri.activityInfo;
            return activityInfo.name;
        }
        return null;
    }

    /**
     * Does not touch the buoy client; it only logs and posts event (-1, 1) to GameBridge on
     * mHandler, catching any Throwable so that a failing bridge cannot crash the handler's thread.
     */
    public final void hideBuoyWindow() {

        String tag = ((StringDecoder)null).decode(new byte[]{},119);
        String msg = ((StringDecoder)null).decode(new byte[]{},182);
        Logger.logNote(tag,msg);
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                try {
                    GameBridge.sendEvent(-1, 1);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the HMS update client for an update. Only onUpdateInfo acts, and the three error and
     * market callbacks only log.
     */
    public final void checkForAppUpdate(final Activity activity) {
        String tag = ((StringDecoder)null).decode(new byte[]{},220);
        String msg = ((StringDecoder)null).decode(new byte[]{},161);
        Logger.logNote(tag,msg);
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack(){

            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent means no information, so nothing is shown or logged.
                if (intent == null)
                    return;
                // Missing int extras read as -1, so an absent status and an absent return code can
                // be told apart from a real 0 in the log.
                int status = intent.getIntExtra(((StringDecoder2)null).decode(new byte[]{},0x3e),-1);
                int rtnCode = intent.getIntExtra(((StringDecoder)null).decode(new byte[]{},0xbd),-1);
                String rtnMessage = intent.getStringExtra(((StringDecoder)null).decode(new byte[]{},0x9b));
                Serializable info = intent.getSerializableExtra(((StringDecoder2)null).decode(new byte[]{},0x29));
                ApkUpgradeInfo upgradeInfo = null;
                // The update dialog opens only when the extra really is an ApkUpgradeInfo;
                // isExit=false is passed to showUpdateDialog.
                if (info instanceof ApkUpgradeInfo) {
                    upgradeInfo = (ApkUpgradeInfo)info;

                    String tag = ((StringDecoder)null).decode(new byte[]{},0xad);
                    String msg = ((StringDecoder)null).decode(new byte[]{},0x55);
                    Logger.logNote(tag,msg);
                    HuaweiLoginHelper.callShowUpdateDialog(HuaweiLoginHelper.this, upgradeInfo, activity, false);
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



    /**
     * Fetches purchases that are owned but not yet consumed, with price type 0, and consumes each
     * one. In silent mode each order is consumed without being reported; otherwise each order is
     * matched to a product and reported once its consume succeeds. Failures are only logged.
     */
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
                // A null result or a null data list ends the call with a log line; an empty list
                // simply skips the loop.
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
                    // Empty entries are skipped, and a JSONException from InAppPurchaseData skips
                    // that entry only, so one bad order does not block the others.
                    if (!(TextUtils.isEmpty(inAppPurchaseData))) {
                        try {
                            InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                            // The purchase token from the order data is what consumePurchase needs
                            // to consume this order.
                            signature = purchaseData.getPurchaseToken();
                            PlayerOptions item = HuaweiLoginHelper.callParsePlayerOptions(HuaweiLoginHelper.this, (String)inAppPurchaseData);
                            // In silent mode, null details with purchaseSuccess=false mean
                            // consumePurchase logs but never calls handleResult.
                            // handleSignInResult and silentSignIn use this to clear leftover
                            // orders at sign-in.
                            if (silent) {
                                // Silent mode forwards the order without product details
                                HuaweiLoginHelper.callConsumePurchase(HuaweiLoginHelper.this, signature, activity, null, false);
                                continue;
                            }
                            // When the order data cannot be parsed into product details, the
                            // product id is matched against the names of the config items, and the
                            // first match gives the index, priority and value with error code 0.
                            if (item == null) {
                                PlayerOptions matchedItem = null;
                                for (ConfigParser.ConfigItem purchaseItem : HuaweiLoginHelper.getConfigParser(HuaweiLoginHelper.this).getItems()) {
                                    String itemId = purchaseItem.getName();
                                    if (!(TextUtils.equals(purchaseData.getProductId(), itemId))) {
                                        continue;
                                    }
                                    PlayerOptions options = new PlayerOptions();
                                    options.setIndex(purchaseItem.getId());
                                    options.setSourceUrl(itemId);
                                    options.setPriority(purchaseItem.getPriority());
                                    options.setValue(purchaseItem.getValue());
                                    options.setErrorCode(0);
                                    options.setExtraTag("" + result.getReturnCode());
                                    matchedItem = options;
                                    break;

                                }
                                // With no config match the order is still consumed, but it is
                                // reported as error code 1 carrying only the store product id.
                                if (matchedItem == null) {
                                    matchedItem = new PlayerOptions();
                                    matchedItem.setSourceUrl(purchaseData.getProductId());
                                    matchedItem.setErrorCode(1);

                                    matchedItem.setErrorMessage(((StringDecoder2)null).decode(new byte[]{(byte)0x38,(byte)0x47,(byte)0x54,(byte)0x4c,(byte)0x4c,(byte)0x35,(byte)0x51,(byte)0x4d,(byte)0x36,(byte)0x55,(byte)0x33,(byte)0x38,(byte)0x46,(byte)0x4b,(byte)0x41,(byte)0x46,(byte)0xa},0x16));

                                    matchedItem.setExtraTag("" + result.getReturnCode());
                                }
                                HuaweiLoginHelper.callConsumePurchase(HuaweiLoginHelper.this, signature, activity, matchedItem, true);

                                continue;
                            }
                            // Parsed details are reported as a success, with the query's return
                            // code as extra tag, after the consume.
                            item.setErrorCode(0);
                            item.setExtraTag(result.getReturnCode()+"");
                            String tag3 = ((StringDecoder)null).decode(new byte[]{},0xde);
                            String msg3 = ((StringDecoder2)null).decode(new byte[]{(byte)0x45,(byte)0x4b,(byte)0x51,(byte)0x4a,(byte)0x37,(byte)0x56,(byte)0x54,(byte)0x6b,(byte)0x41,(byte)0x35,(byte)0x67,(byte)0x67,(byte)0x78,(byte)0x56,(byte)0x58,(byte)0x5a,(byte)0x50,(byte)0x4b,(byte)0x6b,(byte)0x76,(byte)0x79,(byte)0x6c,(byte)0x6e,(byte)0x59,(byte)0x4d,(byte)0x4a,(byte)0x45,(byte)0x30,(byte)0x30,(byte)0x56,(byte)0x7a,(byte)0x4a,(byte)0x4c,(byte)0x35,(byte)0x6b,(byte)0x52,(byte)0x2b,(byte)0x58,(byte)0x6e,(byte)0x75,(byte)0xa},0xf8);
                            Logger.logNote(tag3, msg3);
                            HuaweiLoginHelper.callConsumePurchase(HuaweiLoginHelper.this, signature, activity, item, true);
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










    /**
     * Closes the float window only when showBuoyWindow opened it and a buoy client exists; onStop
     * calls it for IBase activities.
     */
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

    /**
     * Installs the foreground callback and schedules the network dialog task every 1000 ms.
     * mNetworkDialog is read when this runs, so showStatusDialog must come first for the task to
     * get the dialog, as in the 7002 branch of initAntiAddiction.
     */
    public final void startAntiAddictionTimer() {

        networkDialogTask.setCallback(new NetworkDialogTask.GameForegroundCallback() {
            @Override
            public void onGameForeground() {
                // When a network dialog exists, the window setup is posted to the main thread, and
                // the dialog is dismissed only after a silent sign-in has set mIsEnvChecking.
                if (null != getNetworkDialog(HuaweiLoginHelper.this)) {
                    Logger.logTrace(StringResolver.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 247) + isEnvChecking(HuaweiLoginHelper.this));
                    MainThreadPoster.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callSetupWindow(HuaweiLoginHelper.this);
                        }
                    });
                    if (isEnvChecking(HuaweiLoginHelper.this)) {
                        getNetworkDialog(HuaweiLoginHelper.this).dismiss();
                    }
                }
                // With the anti-addiction switch on, each foreground event starts the
                // anti-addiction init again on the current activity.
                boolean onIt = LoginSwitches.isAntiAddictionOn();
                Logger.logTrace(StringResolver.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 202) + onIt);
                if (onIt) {
                    Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
                    callInitAntiAddiction(HuaweiLoginHelper.this, currentActivity);
                }
            }
        });
        ScheduledFuture scheduledFuture = networkDialogExecutor.scheduleWithFixedDelay(
                networkDialogTask, 0, 1000, TimeUnit.MILLISECONDS);
        networkDialogTask.setFuture(scheduledFuture);
        networkDialogTask.setDialog(mNetworkDialog);
    }

    /**
     * A context that is not IInApp only runs the superclass init. The first IInApp context also
     * sets billingReady, starts analytics and the update check, gets the buoy client, sets up the
     * window and starts the account poller, all before the superclass init. A true result from the
     * superclass init is followed by close in both branches.
     */
    @Override
    public boolean init(Context ctx) {

        boolean isInAppActivity = ctx instanceof IInApp;
        Logger.logTrace(StringResolver.decode(new byte[]{}, 216), StringResolver.decode(new byte[]{}, 154) + isInAppActivity);

        if(!isInAppActivity) {
            boolean ret = super.init(ctx);
            if (ret) {
                close();
            }
            return ret;
        }

        // Set first, so that onResume of a later IInApp activity does not run this setup again.
        billingReady = true;
        initAnalytics();
        Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
        buoyClient = Games.getBuoyClient(currentActivity);
        setupWindow();
        startAccountCheck();
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 176), StringResolver.decode(new byte[]{}, 74));

        boolean ret = super.init(ctx);
        if (ret) {
            close();
        }
        return ret;
    }

    /**
     * Skips the certification query while the HMS API holder is not connected. Otherwise it passes
     * a result that has both info and a status on to handleCertificationInfo, and drops the rest.
     */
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
                callHandleCertificationInfo(HuaweiLoginHelper.this,playerCertificationInfo);
            }
        });
    }

    /**
     * Uses the current activity's window: on a notched device running API 28 or later the layout
     * extends into the short-edge cutout. Fullscreen is applied and the HW notch flag is always
     * added, whatever the device.
     */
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

    /**
     * Hands the upgrade info to the HMS update client's own dialog; isExit is passed through
     * unchanged, and this class always passes false.
     */
    public final void showUpdateDialog(ApkUpgradeInfo info, Activity context, boolean isExit) {
        // show upgrade dialog announcement
        JosApps.getAppUpdateClient(context).showUpdateDialog(context, info, isExit);
        Logger.logNote(StringDecoder.decode(new byte[]{}, 172), StringResolver.decode(new byte[]{}, 47));
    }

    /**
     * Shows a dialog that cannot be cancelled on the current activity; its only button kills the
     * process. Unlike showErrorDialog, it has no guard, so repeated calls stack dialogs.
     */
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

    /**
     * Starts the HMS apps client with game auth parameters and an anti-addiction exit callback.
     * Success shows the buoy and starts silent sign-in. Failure is split by status code, and
     * several branches call this method again.
     */
    public final void initAntiAddiction(Activity currentActivity) {

        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(AdSdkManager.getInstance().getCurrentActivity());
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // The exit callback acts only when the exit switch is on; it then shows the
                // restart dialog, which kills the process when its button is pressed.
                boolean onIt = LoginSwitches.isExitOn();
                if (onIt) {
                    Logger.logTrace(StringResolver.decode(new byte[]{}, 60), StringResolver.decode(new byte[]{}, 55));

                    callClearAccountState(HuaweiLoginHelper.this);

                    callHandleRelogin(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
                }
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.logNote(StringDecoder.decode(new byte[]{}, 211), StringResolver.decode(new byte[]{}, 141));
                // buoyReady must be set before showBuoyWindow, which refuses to open the window
                // without it.
                setHasBuoy(HuaweiLoginHelper.this, true);
                callShowBuoyWindow(HuaweiLoginHelper.this);

                callSignIn(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 225), StringResolver.decode(new byte[]{}, 58) + e.getMessage());
                if (e instanceof ApiException) {
                    int result = ((ApiException) e).getStatusCode();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 53) + result);
                    switch (result) {
                        // For 7002 with the switch on, the status dialog is shown first and then
                        // the timer, so that the timer's task receives that dialog.
                        case 7002: {
                            boolean onIt = LoginSwitches.isAntiAddictionOn();
                            Logger.logTrace(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 244) + onIt);
                            if (onIt) {
                                callShowStatusDialog(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());

                                callStartAntiAddictionTimer(HuaweiLoginHelper.this);
                            }
                            break;
                        }
                        case 7401: {
                            callClearAccountState(HuaweiLoginHelper.this);

                            callHandleRelogin(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
                            break;
                        }
                        // 7400 starts init again at once and unconditionally; the default branch
                        // does the same only when the anti-addiction switch is on.
                        case 7400: {
                            callInitAntiAddiction(HuaweiLoginHelper.this, AdSdkManager.getInstance().getCurrentActivity());
                            break;
                        }
                        default: {
                            boolean onIt = LoginSwitches.isAntiAddictionOn();
                            if (onIt) {
                                Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
                                callInitAntiAddiction(HuaweiLoginHelper.this, currentActivity);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as startLogin, including the busy check and the 2000 ms click throttle.
     */
    public final void startSdkLogin(Activity activity, PlayerOptions options) {
        startLogin(activity, options);
    }

    /**
     * Pairs with onResume: the network dialog task learns that the game has left the foreground,
     * and an IBase activity closes the float window.
     */
    @Override
    public void onStop(Activity act) {
        NetworkDialogTask task = networkDialogTask;
        if(task != null){
            task.setOnGameActivity(false);
        }
        if(act instanceof IBase){
            hideBuoy();
        }

    }



    /**
     * Fetches the current game player (the true argument is passed to getGamePlayer) and hands it
     * to verifyPlayer, which decides whether purchases are enabled. Failures follow the same split
     * on the login-required switch as handleSignInResult.
     */
    public final void onLoginSuccess(Activity activity, AuthAccount authAccount) {
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String msg = StringDecoder2.decode(new byte[]{}, 247) + player.toString();
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 128), msg);
                callVerifyPlayer(HuaweiLoginHelper.this, player, activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int code = apiException.getStatusCode();
                    String msg = StringDecoder2.decode(new byte[]{}, 82) + code;
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 19), msg);
                    
                    if (LoginSwitches.isLoginRequired()) {
                        setHasPayment(HuaweiLoginHelper.this, false);
                        // With login required: 7021 with the hint switch shows the exit dialog,
                        // 7025 the restart dialog on the SDK activity, and any other code the
                        // retry dialog, which signs in again.
                        if (code == 7021 && LoginSwitches.isLoginHintEnabled()) {
                            callClearAccountState(HuaweiLoginHelper.this);
                            callShowExitDialog(HuaweiLoginHelper.this, StringDecoder.decode(new byte[]{}, 213));
                        } else if (code == 7025) {
                            callClearAccountState(HuaweiLoginHelper.this);
                            AdSdkManager sdkManager = AdSdkManager.getInstance();
                            Activity sdkActivity = sdkManager.getActivity();
                            callHandleRelogin(HuaweiLoginHelper.this, sdkActivity);
                        } else {
                            callClearAccountState(HuaweiLoginHelper.this);
                            callShowErrorDialog(HuaweiLoginHelper.this, activity, StringDecoder.decode(new byte[]{}, 216));
                        }
                    } else {
                        // Without login required, the buoy is hidden and the pending order fails
                        // with error code 1 and the status code as its extra tag, provided a
                        // callback is set.
                        callHideBuoyWindow(HuaweiLoginHelper.this);
                        if (getCallback(HuaweiLoginHelper.this) != null && getPendingProduct(HuaweiLoginHelper.this) != null) {
                            getPendingProduct(HuaweiLoginHelper.this).setErrorCode(1);
                            getPendingProduct(HuaweiLoginHelper.this).setErrorMessage(StringDecoder2.decode(new byte[]{}, 0));
                            getPendingProduct(HuaweiLoginHelper.this).setExtraTag("" + code);
                            HuaweiLoginHelper.this.handleResult(getPendingProduct(HuaweiLoginHelper.this));
                            setPendingProduct(HuaweiLoginHelper.this, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * A true flag from the account poller always starts the anti-addiction init; false starts it
     * only when the forced switch is on.
     */
    public final void promptSignIn(boolean isError, Activity activity) {
        if (isError) {
            initAntiAddiction(activity);
        } else {
            if (LoginSwitches.isAntiAddictionForced()) {
                initAntiAddiction(activity);
            }
        }
    }

    /**
     * Connects the HMS API holder on the SDK activity, marks the poller when the SDK result
     * listener fires, and schedules the poller every 200 ms. The poller's finish callback calls
     * promptSignIn only while purchases are still off.
     */
    public final void startAccountCheck() {
        AdSdkManager sdkManager = AdSdkManager.getInstance();
        Activity activity = sdkManager.getActivity();
        
        HuaweiApiHolder.getInstance().connect(activity);
        AdSdkManager.getInstance().setResultListener(new AdSdkManager.OnResultListener() {
            @Override
            public void onResult(int resultCode) {
                String msg = StringDecoder2.decode(new byte[]{}, 202) + resultCode;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 219), msg);
                getAccountPoller(HuaweiLoginHelper.this).setChannelReceived(true);
            }
        });
        
        // The listener captures the activity read at the start of this method, not the activity
        // that is current when the poller finishes.
        accountPoller.setListener(new AccountCheckTask.FinishCallback() {
            @Override
            public void onFinish(boolean isOwned) {
                String msg = StringDecoder2.decode(new byte[]{}, 86) + isOwned;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 221), msg);
                if (!isPurchaseEnabled(HuaweiLoginHelper.this)) {
                    callPromptSignIn(HuaweiLoginHelper.this, isOwned, activity);
                }
            }
        });
        
        // Runs the account check every 200 ms until it cancels itself through the stored future
        ScheduledFuture<?> future = accountSchedule.scheduleWithFixedDelay(accountPoller, 0, 200, TimeUnit.MILLISECONDS);
        accountPoller.setFuture(future);
    }

    /**
     * Shows the network dialog that cannot be cancelled, unless it is already on screen or the
     * restart or error dialog guard is set. The instance is kept in mNetworkDialog so that
     * clearAccountState and the foreground task can dismiss it later.
     */
    public final void showStatusDialog(final Activity activity) {
        String msg = StringDecoder.decode(new byte[]{}, 186) + checkingOwnership + StringDecoder2.decode(new byte[]{}, 255) + dialogShowing;
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 195), msg);
        
        boolean isDialogShowing = mNetworkDialog != null && mNetworkDialog.isShowing();
        if (isDialogShowing || checkingOwnership || dialogShowing) {
            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 174));
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setTitle(R.string.ev8);
        builder.setMessage(R.string.cn8);
        // The button starts an activity for the intent action given here; AlertDialog dismisses
        // itself when the button is tapped.
        builder.setNegativeButton(R.string.xtm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 227));
                activity.startActivity(intent);
            }
        });
        
        // Replaces any earlier instance, so only the newest network dialog can be dismissed
        // through this field.
        mNetworkDialog = builder.create();
        if (mNetworkDialog == null) {
            return;
        }
        mNetworkDialog.setCancelable(false);
        mNetworkDialog.show();
    }

    /**
     * Consumes one owned purchase by its token. After the consume succeeds, the product is
     * reported and the pending order is cleared, but only when a product was given and
     * purchaseSuccess is true. A failed consume only logs and reports nothing.
     */
    public final void consumePurchase(final String purchaseToken, final Activity activity, final PlayerOptions playerInfo, final boolean purchaseSuccess) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        req.setDeveloperChallenge(((StringDecoder) null).decode(new byte[]{}, 208));
        
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                if (result != null) {
                    String msg = ((StringDecoder) null).decode(new byte[]{}, 248) + result.getReturnCode();
                    Logger.logNote(((StringDecoder) null).decode(new byte[]{}, 103), msg);
                }
                String msg2 = ((StringDecoder) null).decode(new byte[]{}, 143) + purchaseSuccess;
                Logger.logNote(((StringDecoder) null).decode(new byte[]{}, 41), msg2);
                
                if (playerInfo != null && purchaseSuccess) {
                    String msg3 = ((StringDecoder) null).decode(new byte[]{}, 37) + playerInfo.getExtras();
                    Logger.logNote(((StringDecoder) null).decode(new byte[]{}, 130), msg3);
                    HuaweiLoginHelper.this.handleResult(playerInfo);
                    setPendingProduct(HuaweiLoginHelper.this, null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapEx = (IapApiException) e;
                    Status status = iapEx.getStatus();
                    String msg = ((StringDecoder) null).decode(new byte[]{}, 117) + status.getStatusCode();
                    Logger.logDebug(((StringDecoder2) null).decode(new byte[]{}, 168), msg);
                }
            }
        });
    }

    /**
     * Fixed value from the string table; it does not depend on any state.
     */
    @Override
    public String getAppId() {
        return StringDecoder.decode(new byte[]{}, 233);
    }

    /**
     * Fixed login type code that the superclass contract asks for.
     */
    @Override
    public int getLoginType() {
        return 113;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public int getPlatformType() {
        return 3;
    }

    /**
     * Any non-null context counts as available; no installed service is checked.
     */
    @Override
    public boolean isAvailable(Context context) {
        return context != null;
    }

}
