package app.privacy.ui;

import app.privacy.PrivacyHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float width, float height, int layoutRes, int theme) {
        super(context, theme);

        setContentView(layoutRes);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Set the width
        params.width = PrivacyHelper.dpToPx(context, width);

        // Set the height; negative values are layout constants and are used as they are
        if(height < 0)
        {
            params.height = (int) height;
        }
        else
        {
            params.height = PrivacyHelper.dpToPx(context, height);
        }

        // Align the dialog to the center of the screen
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

}
