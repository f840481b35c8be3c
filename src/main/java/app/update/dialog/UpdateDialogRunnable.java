/*
 * Shows the update prompt for the current task of an UpdateDialog when run on the main thread.
 * When not ready, it posts a DelayedRetryRunnable wrapping itself to run after 2000 ms. When
 * ready, it either hands a host-supplied layout to UpdateDialog.showDialog or builds the built-in
 * dialog itself. For prompt types 1 and 2 it checks whether a stored apk file exists, sets the
 * config's downloaded flag to match, and labels the buttons. It wires button listeners, logs an
 * analytics event with the prompt type, then shows the dialog.
 */
package app.update.dialog;

import app.config.codec.MainThreadPoster;
import app.config.codec.PrefsHelper;
import app.util.toast.DensityUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.talmetec.Analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogRunnable implements Runnable {
    public final Activity activity;
    public final UpdateConfig config;
    /**
     * Chooses between building the prompt now and rescheduling this same runnable.
     */
    public final boolean ready;
    public final UpdateDialog updateDialog;

    public UpdateDialogRunnable(UpdateDialog updateDialog, boolean ready, Activity activity, UpdateConfig updateConfig) {
        this.updateDialog = updateDialog;
        this.ready = ready;
        this.activity = activity;
        this.config = updateConfig;
    }

    @Override
    public void run() {
        if (this.ready) {
            // No prompt appears unless the dialog has a current task with a non-null url.
            if (UpdateDialog.getCurrentTask(this.updateDialog) != null && UpdateDialog.getCurrentTask(this.updateDialog).getUrl() != null) {
                int promptType = UpdateDialog.getCurrentTask(this.updateDialog).getPromptType();
                // A prompt type of 0 means no dialog is shown at all.
                if (promptType != 0) {
                    Resources resources = this.activity.getResources();
                    String packageName = this.activity.getPackageName();
                    // getIdentifier returns 0 when no resource with that name and type exists in
                    // this package, which selects the built-in layout below.
                    int identifier = resources.getIdentifier(StringDecoder2.decode(new byte[] {}, 194), StringDecoder2.decode(new byte[] {}, 247), packageName);
                    // A layout provided by the host app is used instead of the built-in one
                    if (identifier > 0) {
                        UpdateDialog.showDialog(this.updateDialog, this.activity, identifier, this.config, promptType);
                        return;
                    } else {
                        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.y74, null);
                        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.f9o);
                        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
                        TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_desc);
                        final TextView textView3 = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
                        TextView textView4 = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
                        final ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.tv_bar);
                        final Dialog dialog = new Dialog(this.activity, R.style.d6x);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so the back key does not dismiss it; only the button
                        // listeners can end the prompt.
                        dialog.setCancelable(false);
                        int dialogWidth = DensityUtil.dpToPx(this.activity, 300.0f);
                        // Narrow the dialog on screens smaller than its preferred width
                        if (dialog.getWindow() != null) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int widthPixels = displayMetrics.widthPixels;
                            if (dialogWidth > widthPixels) {
                                // For example, if the 300 dp width converts to 900 px on a 720 px
                                // wide screen, the dialog becomes 720 * 9 / 10 = 648 px wide.
                                dialogWidth = (widthPixels * 9) / 10;
                            }
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        dialog.setContentView(linearLayout, layoutParams);
                        imageView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
                        textView.setText(StringDecoder.decode(new byte[] {}, 253));
                        // The scrolling movement method lets a long description scroll inside the
                        // text view instead of being cut off.
                        textView2.setMovementMethod(ScrollingMovementMethod.getInstance());
                        // The description comes from the current task, while the apk name and
                        // force flag below are read from this.config.
                        textView2.setText(UpdateDialog.getCurrentTask(this.updateDialog).getDescription());
                        if (promptType == 1) {
                            String value = this.config.getApkName();
                            String string = PrefsHelper.getString(StringDecoder.decode(new byte[] {}, 167), value, "");
                            // The saved path is looked up by apk name; an empty entry or a file no
                            // longer on disk both count as not downloaded.
                            if (TextUtils.isEmpty(string) || !new File(string).exists()) {
                                String str2;
                                if (this.config.isForceUpdate()) {
                                    // The downloaded flag is reset on this path, so a stale true
                                    // from an earlier run does not survive a deleted file.
                                    this.config.setDownloaded(false);
                                    str2 = StringDecoder.decode(new byte[] {}, 58);
                                } else {
                                    this.config.setDownloaded(false);
                                    str2 = StringDecoder2.decode(new byte[] {}, 208);
                                }
                                textView3.setText(str2);
                            } else {
                                // With the file present, the path is kept as the left button's tag
                                // and the bar is filled to 100, so the listener can use the file
                                // directly.
                                this.config.setDownloaded(true);
                                textView3.setText(StringDecoder2.decode(new byte[] {}, 169));
                                textView3.setTag(string);
                                progressBar.setProgress(100);
                            }
                            // Type 1 listeners receive the title view, bar and button but not the
                            // dialog instance.
                            textView3.setOnClickListener(new LeftButtonClickListener(this, textView3, textView, progressBar, promptType));
                            textView4.setText(StringDecoder2.decode(new byte[] {}, 218));
                            textView4.setOnClickListener(new RightButtonClickListener(this, promptType));
                        } else if (promptType == 2) {
                            String value2 = this.config.getApkName();
                            String string2 = PrefsHelper.getString(StringDecoder.decode(new byte[] {}, 167), value2, "");
                            String str3;
                            if (TextUtils.isEmpty(string2) || !new File(string2).exists()) {
                                if (this.config.isForceUpdate()) {
                                    str3 = StringDecoder.decode(new byte[] {}, 204);
                                    this.config.setDownloaded(false);
                                } else {
                                    str3 = StringDecoder.decode(new byte[] {}, 105);
                                    this.config.setDownloaded(false);
                                }
                                textView3.setText(str3);
                            } else {
                                progressBar.setProgress(100);
                                textView3.setText(StringDecoder.decode(new byte[] {}, 184));
                                this.config.setDownloaded(true);
                                textView3.setTag(string2);
                            }
                            textView3.setOnClickListener(new DialogLeftButtonClickListener(this, dialog, textView3, progressBar, promptType));
                            textView4.setText(StringDecoder2.decode(new byte[] {}, 169));
                            textView4.setOnClickListener(new DialogRightButtonClickListener(this, promptType, dialog));
                        } else {
                            return;
                        }
                        // The event is recorded only for dialogs that are about to be shown,
                        // tagged with their prompt type.
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put(StringDecoder.decode(new byte[] {}, 120), promptType);
                        Analytics.trackEvent(StringDecoder.decode(new byte[] {}, 25), hashMap);
                        dialog.show();
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Not ready yet: try again later
            MainThreadPoster.postToMainThreadDelayed(new DelayedRetryRunnable(this), 2000L);
        }
    }
}
