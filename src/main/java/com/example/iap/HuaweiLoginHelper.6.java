package com.example.iap;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.ui.dialog.PlayerOptions;
import http.client.HttpHelper;
import com.example.iap.PlayerInfo;
import app.ui.dialog.ConfigParser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import com.example.login.AbstractLoginHelper;
import com.hook.PlayerHooker;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为账户登录助手
 */
public class HuaweiLoginHelper extends AbstractLoginHelper {
    private static final int REQUEST_CODE_SIGN_IN = 8888;

    public Callback callback;
    public boolean buoyEnabled;
    public boolean billingReady;
    public boolean paymentInProgress;
    public boolean initialized;
    public AccountAuthService authService;

    public interface Callback {
        void onComplete();
    }

    public final void verifyPlayer(final Player player, final Activity activity) {
        new AsyncTask<Void, Void, String>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public String doInBackground(Void... voids) {
                String uid = player.getPlayerId();
                player.getOpenId();
                String url = StringDecoder.decode(new byte[]{}, 121) + player.getSignTs()
                        + StringDecoder.decode(new byte[]{}, 69) + uid
                        + StringDecoder2.decode(new byte[]{}, 231)
                        + PlayerOptions.escape(player.getPlayerSign())
                        + StringDecoder.decode(new byte[]{}, 144) + player.getLevel()
                        + StringDecoder.decode(new byte[]{}, 154) + PlayerHooker.getDeviceOaid()
                        + StringDecoder.decode(new byte[]{}, 139) + PlayerHooker.getPackageName();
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
                    JSONObject jsonObject = new JSONObject(aVoid);
                    boolean ifLogged = ConfigParser.isLoginSuccess();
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
                    if (jsonObject.optInt(StringDecoder.decode(new byte[]{}, 79)) != 0) {
                        if (ifLogged) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 127),
                                    StringDecoder2.decode(new byte[]{}, 39));
                            HuaweiLoginHelper.setPurchaseEnabled(HuaweiLoginHelper.this, false);
                            HuaweiLoginHelper.callDismissDialog(HuaweiLoginHelper.this);
                            HuaweiLoginHelper.callShowMessage(HuaweiLoginHelper.this, activity,
                                    StringDecoder2.decode(new byte[]{}, 210));
                        }
                        return;
                    }
                    HuaweiLoginHelper.setPurchaseEnabled(HuaweiLoginHelper.this, true);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 242),
                            StringDecoder.decode(new byte[]{}, 233)
                                    + HuaweiLoginHelper.isPurchaseEnabled(HuaweiLoginHelper.this));
                    HuaweiLoginHelper.callShowPurchaseError(HuaweiLoginHelper.this, activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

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
    public final void checkIapEnvironment(final Activity activity, final PlayerInfo playerInfo) {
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
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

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
        if (ri != null) {
            ActivityInfo activityInfo = ri.activityInfo;
            String packageName2 = activityInfo.packageName;
            String className = activityInfo.name;
            return className;
        }
        return null;
    }
}
