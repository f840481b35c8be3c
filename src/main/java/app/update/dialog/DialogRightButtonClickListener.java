package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** The right button of the dismissible prompt (type 2): closes it; a forced update leaves the game instead of going on. */
public class DialogRightButtonClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int type;
    public final Dialog dialog;

    public DialogRightButtonClickListener(UpdateDialogRunnable runnable, int type, Dialog dialog) {
        this.runnable = runnable;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (runnable.config.isForceUpdate()) {
            runnable.activity.finish();
        }
    }
}
