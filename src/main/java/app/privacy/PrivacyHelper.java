/*
 * Records whether the user has agreed to the privacy terms as a boolean flag in private
 * SharedPreferences, reached through a lazily created shared instance. If the flag is already set,
 * launchPrivacyPage calls onAccepted at once. Otherwise it keeps the callback on that instance and
 * opens AgreementActivity with the request code. setAgreed and clearAgreed write the flag.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.strings.StringCodec;
import app.strings.StringDecoder;
import com.ralmevio.AgreementActivity;

import java.lang.ref.WeakReference;

public class PrivacyHelper {
    public static PrivacyHelper instance;
    public WeakReference<Context> contextRef;
    public ConsentCallback callback;
    /**
     * Only the application context is kept, and weakly; once it is collected, reads return false
     * and writes do nothing.
     */
    public PrivacyHelper(Context context){contextRef = new WeakReference<>(context.getApplicationContext());}

    public static PrivacyHelper getInstance(Context context){
        // The creation is not synchronized; the first caller's context builds the instance, and
        // later contexts are ignored.
        if(instance == null){
            instance = new PrivacyHelper(context);
        }
        return instance;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void launchPrivacyPage(Activity activity, int requestCode, ConsentCallback callback) {
        if (!PrivacyHelper.getInstance(activity).isAgreed()) {
            // Only the latest callback is kept, so a second launch before it is used replaces the
            // first.
            PrivacyHelper.getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgreementActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 77), requestCode);
            // startActivity is used rather than startActivityForResult, so requestCode reaches the
            // activity only as an extra.
            activity.startActivity(intent);
        } else {
            callback.onAccepted();
        }
    }

    public boolean isAgreed(){
        if(contextRef.get() != null){
            // A missing key reads as false, so a fresh install counts as not agreed.
            return contextRef.get().getSharedPreferences(StringCodec.decode(new byte[]{}, 7), Context.MODE_PRIVATE).getBoolean(StringCodec.decode(new byte[]{}, 140), false);
        }

        return false;
    }

    public void setAgreed(){
        if(contextRef.get() != null){
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringCodec.decode(new byte[]{}, 7), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringCodec.decode(new byte[]{}, 140), true);
            // commit writes to disk before returning; its boolean result is ignored.
            editor.commit();
        }
    }

    public void clearAgreed(){
        if(contextRef.get() != null){
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringCodec.decode(new byte[]{}, 7), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringCodec.decode(new byte[]{}, 140), false);
            editor.commit();
        }
    }
}
