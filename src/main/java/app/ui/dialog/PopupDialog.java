/*
 * Builds a full-screen, title-less dialog from a layout resource found by name at runtime, then
 * fixes the sizes and positions of its content area, header image and close button by comparing
 * screen width with height. The constructor runs all view lookup and sizing through initViews, so
 * the view fields are set only when the layout resource is found. Click handlers installed there
 * forward to the three public listener fields, which the setters may change at any time. A stored
 * integer preference picks which of two containers is placed below the other.
 */
package app.ui.dialog;

import app.config.codec.Logger;
import app.config.codec.PrefsHelper;
import app.util.toast.DensityUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Dialog whose child views are exposed as public fields; all of them stay null if the layout id
 * lookup in initViews returns 0.
 */
public class PopupDialog extends Dialog {

    /**
     * Read at click time rather than captured, so a listener set after construction still takes
     * effect.
     */
    public View.OnClickListener closeListener = null;
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;


    public LinearLayout contentContainer;
    public ImageView headerImage;
    public View negativeButton;
    public View positiveButton;

    public ImageView closeButton;

    public LinearLayout primaryContainer;
    public LinearLayout secondaryContainer;
    /**
     * Ids are kept because the layoutStyle branch uses them as anchors for RelativeLayout rules.
     */
    public int primaryContainerId;
    public int secondaryContainerId;
    /**
     * Read from preferences with default 0; only 0 and 1 change the layout, and any other value
     * keeps the XML placement.
     */
    public int layoutStyle;

    public PopupDialog(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * Runs once from the constructor; it must finish before show() because it calls
     * requestWindowFeature and setContentView.
     */
    public void initViews(Context context) {
        String dialogLayoutType = StringDecoder.decode(new byte[]{}, 13);
        String dialogLayoutName = StringDecoder2.decode(new byte[]{}, 35);
        String stylePrefsName = StringDecoder2.decode(new byte[]{}, 180);
        String stylePrefsKey = StringDecoder2.decode(new byte[]{}, 242);
        String contentContainerName = StringDecoder.decode(new byte[]{}, 154);
        String contentContainerType = StringDecoder.decode(new byte[]{}, 161);
        String headerImageName = StringDecoder.decode(new byte[]{}, 131);
        String headerImageType = StringDecoder2.decode(new byte[]{}, 94);
        String negativeButtonName = StringDecoder.decode(new byte[]{}, 218);
        String negativeButtonType = StringDecoder2.decode(new byte[]{}, 192);
        String positiveButtonName = StringDecoder.decode(new byte[]{}, 110);
        String positiveButtonType = StringDecoder2.decode(new byte[]{}, 143);
        String closeButtonName = StringDecoder.decode(new byte[]{}, 238);
        String closeButtonType = StringDecoder2.decode(new byte[]{}, 74);
        String primaryContainerName = StringDecoder2.decode(new byte[]{}, 64);
        String primaryContainerType = StringDecoder.decode(new byte[]{}, 136);
        String secondaryContainerName = StringDecoder2.decode(new byte[]{}, 36);
        String secondaryContainerType = StringDecoder2.decode(new byte[]{}, 243);
        String logTag = StringDecoder2.decode(new byte[]{}, 4);
        String sizeLogPrefix = StringDecoder2.decode(new byte[]{}, 198);
        String widthLogLabel = StringDecoder.decode(new byte[]{}, 70);
        String heightLogLabel = StringDecoder2.decode(new byte[]{}, 50);
        String heightLogTag = StringDecoder.decode(new byte[]{}, 206);
        String heightLogPrefix = StringDecoder.decode(new byte[]{}, 161);
        String buttonLogTag = StringDecoder.decode(new byte[]{}, 87);
        String buttonLogPrefix = StringDecoder2.decode(new byte[]{}, 95);

        // getIdentifier returns 0 when no resource has that name, which is why the whole setup
        // below is guarded by dialogId > 0.
        int dialogId = context.getResources().getIdentifier(dialogLayoutName, dialogLayoutType, context.getPackageName());

        layoutStyle = PrefsHelper.getInt(stylePrefsName, stylePrefsKey, 0);

        if (dialogId > 0) {
            RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(dialogId, null);

            // Kept as a local because the header image is later anchored above the content
            // container by this id.
            int contentContainerId = context.getResources().getIdentifier(contentContainerName, contentContainerType, context.getPackageName());

            Resources headerResources = context.getResources();
            String headerPackageName = context.getPackageName();

            int headerImageId = headerResources.getIdentifier(headerImageName, headerImageType, headerPackageName);

            contentContainer = (LinearLayout) dialogView.findViewById(contentContainerId);
            headerImage = (ImageView) dialogView.findViewById(headerImageId);

            Resources negativeResources = context.getResources();
            String negativePackageName = context.getPackageName();

            negativeButton = dialogView.findViewById(negativeResources.getIdentifier(negativeButtonName, negativeButtonType, negativePackageName));

            Resources positiveResources = context.getResources();
            String positivePackageName = context.getPackageName();

            positiveButton = dialogView.findViewById(positiveResources.getIdentifier(positiveButtonName, positiveButtonType, positivePackageName));

            closeButton = (ImageView) dialogView.findViewById(context.getResources().getIdentifier(closeButtonName, closeButtonType, context.getPackageName()));

            primaryContainerId = getContext().getResources().getIdentifier(primaryContainerName, primaryContainerType, getContext().getPackageName());

            secondaryContainerId = getContext().getResources().getIdentifier(secondaryContainerName, secondaryContainerType, getContext().getPackageName());

            secondaryContainer = (LinearLayout) dialogView.findViewById(primaryContainerId);

            primaryContainer = (LinearLayout) dialogView.findViewById(secondaryContainerId);

            RelativeLayout.LayoutParams layoutParams;
            // RelativeLayout rule 3 is BELOW, so with style 0 one container sits under the view
            // with primaryContainerId and with style 1 the other sits under the view with
            // secondaryContainerId, each 20dp lower and full width (-1 is MATCH_PARENT, -2
            // WRAP_CONTENT).
            if (layoutStyle == 0) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.addRule(3, primaryContainerId);
                layoutParams.topMargin = DensityUtil.dpToPx(context, 20.0F);
                primaryContainer.setLayoutParams(layoutParams);
            } else if (layoutStyle == 1) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.addRule(3, secondaryContainerId);
                layoutParams.topMargin = DensityUtil.dpToPx(context, 20.0F);
                secondaryContainer.setLayoutParams(layoutParams);
            }
            // The close button plays an alpha fade-in over 300ms, calls closeListener if set, and
            // then dismisses the dialog.
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F, 1.0F}).setDuration(300L).start();
                    if (PopupDialog.this.closeListener != null)
                        PopupDialog.this.closeListener.onClick(view);
                    PopupDialog.this.dismiss();
                }
            });
            // Unlike the close button, the negative and positive buttons never dismiss the dialog;
            // closing is left to the listener.
            this.negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PopupDialog.this.negativeListener != null)
                        PopupDialog.this.negativeListener.onClick(view);
                }
            });
            this.positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PopupDialog.this.positiveListener != null)
                        PopupDialog.this.positiveListener.onClick(view);
                }
            });
            // Uses the window's current display metrics, so width and height follow the
            // orientation at construction time and are not updated if it rotates later.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // The 60dp button height sets the header image height in both branches and is
            // subtracted from the landscape content size.
            int buttonHeight = DensityUtil.dpToPx(context, 60.0F);
            int contentContainerHeight = DensityUtil.dpToPx(context, 340.0F);
            Logger.logDebug(logTag, sizeLogPrefix + contentContainerHeight + widthLogLabel + width + heightLogLabel + height);
            // Width greater than height means landscape; equal sides take the portrait branch.
            if (width > height) {
                // Landscape: the content is limited by the smaller of the screen height and 340dp
                RelativeLayout.LayoutParams layoutParams1;
                if (contentContainerHeight <= height)
                    height = contentContainerHeight;
                // Example, if dpToPx returned twice the dp value on a 1920x1080 screen: height
                // becomes min(680, 1080) = 680, so the content is 560 wide and 540 tall (560 minus
                // 20).
                int contentWidth = height - buttonHeight;
                layoutParams1 = new RelativeLayout.LayoutParams(contentWidth, contentWidth - DensityUtil.dpToPx(context, 10.0F));
                // The negative bottom margin of one button height, together with rule 13
                // (CENTER_IN_PARENT), shifts the centred content.
                layoutParams1.bottomMargin = -1 * buttonHeight;
                layoutParams1.addRule(13);
                this.contentContainer.setLayoutParams(layoutParams1);
                Logger.logDebug(heightLogTag, heightLogPrefix + height);
                Logger.logDebug(buttonLogTag, buttonLogPrefix + buttonHeight);
                int sideMargin = DensityUtil.dpToPx(context, 70.0F);
                // Header width is the capped height minus 70dp on each side; in the same example
                // that gives 680 - 280 = 400 pixels.
                layoutParams1 = new RelativeLayout.LayoutParams(height - sideMargin * 2, buttonHeight);
                layoutParams1.bottomMargin = DensityUtil.dpToPx(context, -34.0F);
                layoutParams1.topMargin = DensityUtil.dpToPx(context, 10.0F);
                // Rule 2 is ABOVE and rule 14 is CENTER_HORIZONTAL: the header sits centred over
                // the content, and its negative bottom margin makes it overlap the content's top
                // edge.
                layoutParams1.addRule(2, contentContainerId);
                layoutParams1.addRule(14);
                this.headerImage.setLayoutParams(layoutParams1);
                int closeSize = DensityUtil.dpToPx(context, 40.0F);
                layoutParams1 = new RelativeLayout.LayoutParams(closeSize, closeSize);
                // Rule 1 is RIGHT_OF, so the 40dp close button is placed just right of the header
                // image only in landscape; in portrait it keeps its XML placement.
                layoutParams1.addRule(1, headerImageId);
                layoutParams1.leftMargin = DensityUtil.dpToPx(context, 10.0F);
                layoutParams1.topMargin = DensityUtil.dpToPx(context, 18.0F);
                this.closeButton.setLayoutParams(layoutParams1);
            } else {
                RelativeLayout.LayoutParams layoutParams1;
                int contentMargin = DensityUtil.dpToPx(context, 30.0F);
                // In portrait the content keeps a fixed 340dp height and fills the width minus
                // 30dp on each side, centred in the parent.
                layoutParams1 = new RelativeLayout.LayoutParams(-1, contentContainerHeight);
                layoutParams1.rightMargin = contentMargin;
                layoutParams1.leftMargin = contentMargin;
                layoutParams1.addRule(13);
                this.contentContainer.setLayoutParams(layoutParams1);
                int sideMargin = DensityUtil.dpToPx(context, 70.0F);
                layoutParams1 = new RelativeLayout.LayoutParams(-1, buttonHeight);
                layoutParams1.rightMargin = sideMargin;
                layoutParams1.leftMargin = sideMargin;
                // A smaller overlap than in landscape, -22dp against -34dp.
                layoutParams1.bottomMargin = DensityUtil.dpToPx(context, -22.0F);
                layoutParams1.addRule(2, contentContainerId);
                layoutParams1.addRule(14);
                this.headerImage.setLayoutParams(layoutParams1);
            }
            // Feature 1 is FEATURE_NO_TITLE; Android requires it before setContentView and throws
            // if it is requested afterwards.
            requestWindowFeature(1);
            setContentView(dialogView, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND; clearing it, the zero dim amount and the transparent
                // background leave the screen behind the dialog undimmed.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The decor padding is reset to zero so that this -1 by -1 (MATCH_PARENT) window
                // covers the whole screen edge to edge.
                window.setLayout(-1, -1);
                window.setDimAmount(0.0F);
            }
        }
    }

    /**
     * Takes effect on the next close click, and a null listener just skips the callback before the
     * dialog is dismissed.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * Passing null hides the button with GONE, which removes it from layout, and passing a
     * listener shows it again.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        // the layout is looked up by a hidden name, which finds none in this copy (app.strings): no button to show
        if (negativeButton != null)
            negativeButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * Same rule as the negative button; the view is found once in initViews and only its
     * visibility changes here.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        if (positiveButton != null)
            positiveButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.positiveListener = listener;
    }
}
