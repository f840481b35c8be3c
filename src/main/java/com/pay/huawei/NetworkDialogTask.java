package com.pay.huawei;

import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;

import ads.core.util.state.AdListener;

import android.app.AlertDialog;

import java.util.concurrent.Future;

/**
 * 需要检测需监测 【广告cp游戏是否在前台？，自己的dialog是否已经显示】
 * 如果返回到游戏，直接取消任务不再显示dialog
 */
public class NetworkDialogTask implements Runnable {

    private String tag = "pay-huawei-dialog";

    /**
     * 游戏是否在前台
     */
    private boolean isInForeground;


    /**
     * dialog是否显示
     */
    private boolean isShowDialog;
    private Future future;
    private boolean isOnGameActivity = true;

    private GameForegroundCallback callback;
    private AlertDialog dialog;


    @Override
    public void run() {
        checkState();
    }

    private void checkState() {
        isInForeground = AdListener.isOnGameActivity(AdSdkManager.getInstance().getActivity());
        Logger.logTrace(tag, "" + isInForeground + " isOnGameActivity = " + isOnGameActivity);
        if (dialog != null) {
            isShowDialog = dialog.isShowing();
            Logger.logTrace(tag, "显示 isShowDialog = " + isShowDialog);
        }
        if (isInForeground) {
            Logger.logTrace(tag, "");
            stopTask();
        } else {
            if (!isShowDialog) {
                if (dialog != null && isOnGameActivity) {
                    /**不是游戏界面*/
                    showDialogAgain();
                }
            }
        }
    }

    private void stopTask() {
        if (callback != null) {
            callback.onGameForeground();
        }
        if (future != null) {
            future.cancel(true);

        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public interface GameForegroundCallback {
        void onGameForeground();
    }


    public void setCallback(GameForegroundCallback callback) {
        this.callback = callback;
    }

    /**
     * 再显示dialog
     */
    private void showDialogAgain() {
        MainThreadPoster.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.logTrace(tag, "无网&&不显示，重新显示");
                dialog.cancel();
                dialog.show();
            }
        });
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setOnGameActivity(boolean onGameActivity) {
        isOnGameActivity = onGameActivity;
    }
}
