/*
 * Starts screens for sharing and for showing detail text, reached through the instance returned by
 * obtain. share opens the web view screen at once with three string extras, while shareTitle and
 * openDetail pack text into a ShareData and start the detail screen from a task posted to the main
 * thread.
 */
package app.share.launch;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.core.singleton.SingletonBase;
import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.detailpage.DetailActivity;
import com.rentetec.WebViewActivity;

public class ShareHelper extends SingletonBase {

    public static ShareHelper obtain(){
        // The cast relies on SingletonBase returning an object of the requested class.
        return (ShareHelper) SingletonBase.getInstance(ShareHelper.class);
    }

    public void share(Context context, String title, String content, String imagePath){
        // 1.转跳到分享页面
        if(!(context instanceof Activity)) {
            // With a non-Activity context, the title is logged at debug level and no screen
            // starts.
            String msg = TextDecoder.decode(new byte[]{}, 228) + title;
            Logger.logDebug(TextDecoder.decode(new byte[]{}, 219), msg);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // The receiving screen must read these same keys to get title, content and imagePath.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 151), title);
        intent.putExtra(TextDecoder.decode(new byte[]{}, 110), content);
        intent.putExtra(TextDecoder.decode(new byte[]{}, 117), imagePath);
        context.startActivity(intent);
    }

    /**
     * 分享单次标题
     */
    public void shareTitle(final Context context, final String text) {
        // Passes a null extra, which ends up in ShareData.extra.
        openDetail(context, text, null);
    }

    /**
     * 打开详情
     */
    public void openDetail(final Context context, final String text, final String extra) {
        // Posting lets callers on any thread use this method; context, text and extra are captured
        // and used only when the task runs.
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, DetailActivity.class);
                ShareData shareData = new ShareData();
                shareData.text = text;
                shareData.extra = extra;
                // ShareData is written with writeToParcel and rebuilt through CREATOR when the
                // detail screen reads this extra.
                intent.putExtra(TextDecoder.decode(new byte[]{}, 115), shareData);
                context.startActivity(intent);
            }
        });
    }
}
