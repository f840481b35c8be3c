package app.approve.dialog;

import android.app.Dialog;
import android.content.Context;

/** The real-name approval dialog that OrderManager.showApproveCommonDialog shows once one is set. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
