package com.example.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.pay.huawei.AccountCheckTask;
import com.pay.huawei.HuaweiApiHolder;
import com.pay.huawei.NetworkDialogTask;
import com.example.login.AbstractLoginHelper;
import com.tz.hhpt.huawei.R;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.Logger;
import com.example.iap.PlayerInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import settings.remote.login.switches.LoginSwitches;

public class HuaweiLoginHelper extends AbstractLoginHelper {

    public boolean paymentInProgress;
    public boolean billingReady;
    public boolean loggedIn;
    public boolean checkingOwnership;
    public Handler mainHandler = new Handler(Looper.myLooper());
    public AccountCheckTask orderPoller = new AccountCheckTask();
    public ScheduledExecutorService backgroundExecutor = Executors.newScheduledThreadPool(1);
    public NetworkDialogTask payHelper = new NetworkDialogTask();
    public AlertDialog dialog = null;
    public boolean initialized = false;

    public final void onLoginSuccess(Activity activity, AuthAccount authAccount) {
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String msg = StringDecoder2.decode(new byte[]{}, 247) + player.toString();
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 128), msg);
                callQueryPlayer(HuaweiLoginHelper.this, player, activity);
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
                        setPurchaseEnabled(HuaweiLoginHelper.this, false);
                        if (code == 7021 && LoginSwitches.isLoginHintEnabled()) {
                            callDismissDialog(HuaweiLoginHelper.this);
                            callSetStatusText(HuaweiLoginHelper.this, StringDecoder.decode(new byte[]{}, 213));
                        } else if (code == 7025) {
                            callDismissDialog(HuaweiLoginHelper.this);
                            AdSdkManager sdkManager = AdSdkManager.getInstance();
                            Activity sdkActivity = sdkManager.getActivity();
                            callFinishPurchase(HuaweiLoginHelper.this, sdkActivity);
                        } else {
                            callDismissDialog(HuaweiLoginHelper.this);
                            callShowMessage(HuaweiLoginHelper.this, activity, StringDecoder.decode(new byte[]{}, 216));
                        }
                    } else {
                        callCheckPending(HuaweiLoginHelper.this);
                        if (getCallback(HuaweiLoginHelper.this) != null && getCurrentProduct(HuaweiLoginHelper.this) != null) {
                            getCurrentProduct(HuaweiLoginHelper.this).setErrorCode(1);
                            getCurrentProduct(HuaweiLoginHelper.this).setErrorMessage(StringDecoder2.decode(new byte[]{}, 0));
                            getCurrentProduct(HuaweiLoginHelper.this).setExtraTag("" + code);
                            HuaweiLoginHelper.this.handleResult(getCurrentProduct(HuaweiLoginHelper.this));
                            setPendingRequest(HuaweiLoginHelper.this, null);
                        }
                    }
                }
            }
        });
    }

    public final void promptSignIn(boolean isError, Activity activity) {
        if (isError) {
            initAntiAddiction(activity);
        } else {
            if (LoginSwitches.isAntiAddictionForced()) {
                initAntiAddiction(activity);
            }
        }
    }

    public final void startOrderPolling() {
        AdSdkManager sdkManager = AdSdkManager.getInstance();
        Activity activity = sdkManager.getActivity();
        
        HuaweiApiHolder.getInstance().connect2(activity);
        AdSdkManager.getInstance().setResultListener(new AdSdkManager.OnResultListener() {
            @Override
            public void onResult(int resultCode) {
                String msg = StringDecoder2.decode(new byte[]{}, 202) + resultCode;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 219), msg);
                getReporter(HuaweiLoginHelper.this).setChannelReceived(true);
            }
        });
        
        orderPoller.setListener(new AccountCheckTask.FinishCallback() {
            @Override
            public void onFinish(boolean isOwned) {
                String msg = StringDecoder2.decode(new byte[]{}, 86) + isOwned;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 221), msg);
                if (!isBillingReady(HuaweiLoginHelper.this)) {
                    callShowError(HuaweiLoginHelper.this, isOwned, activity);
                }
            }
        });
        
        // Runs the account check every 200 ms until it cancels itself through the stored future
        ScheduledFuture<?> future = backgroundExecutor.scheduleWithFixedDelay(orderPoller, 0, 200, TimeUnit.MILLISECONDS);
        orderPoller.setFuture(future);
    }

    public final void showStatusDialog(final Activity activity) {
        String msg = StringDecoder.decode(new byte[]{}, 186) + checkingOwnership + StringDecoder2.decode(new byte[]{}, 255) + paymentInProgress;
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 195), msg);
        
        boolean isDialogShowing = dialog != null && dialog.isShowing();
        if (isDialogShowing || checkingOwnership || paymentInProgress) {
            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 174));
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setTitle(R.string.ev8);
        builder.setMessage(R.string.cn8);
        builder.setNegativeButton(R.string.xtm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 227));
                activity.startActivity(intent);
            }
        });
        
        dialog = builder.create();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void consumePurchase(final String purchaseToken, final Activity activity, final PlayerInfo playerInfo, final boolean purchaseSuccess) {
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
                    setPendingRequest(HuaweiLoginHelper.this, null);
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

    @Override
    public String getAppId() {
        return StringDecoder.decode(new byte[]{}, 233);
    }

    @Override
    public int getRequestCode() {
        return 113;
    }

    @Override
    public void onInit(Activity activity) {
    }

    @Override
    public int getPlatformId() {
        return 3;
    }

    public interface Callback {
        void onComplete();
    }
}
