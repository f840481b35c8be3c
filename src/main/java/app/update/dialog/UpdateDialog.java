package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

/**
 * The update prompt: holds the update on offer (its UpdateConfig) for UpdateDialogRunnable, and shows the host app's
 * own prompt layout when it has one.
 */
public class UpdateDialog {

    public final UpdateConfig currentTask;

    public UpdateDialog(UpdateConfig currentTask) {
        this.currentTask = currentTask;
    }

    public static UpdateConfig getCurrentTask(UpdateDialog updateDialog) {
        return updateDialog.currentTask;
    }

    /** Shows the host's layout {@code layoutId}, binding the views it shares with the built-in prompt (y74). */
    public static void showDialog(UpdateDialog updateDialog, Activity activity, int layoutId, UpdateConfig config, int type) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        Dialog dialog = new Dialog(activity, R.style.d6x);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        UpdateDialogRunnable runnable = new UpdateDialogRunnable(updateDialog, true, activity, config);
        TextView desc = view.findViewById(R.id.tv_desc);
        if (desc != null) {
            desc.setText(config.getDescription());
        }
        TextView left = view.findViewById(R.id.tv_left_btn);
        if (left != null) {
            left.setOnClickListener(new DialogLeftButtonClickListener(runnable, dialog, left, view.findViewById(R.id.tv_bar), type));
        }
        View right = view.findViewById(R.id.tv_right_btn);
        if (right != null) {
            right.setOnClickListener(new DialogRightButtonClickListener(runnable, type, dialog));
        }
        dialog.show();
    }
}
