/*
 * Builds a popup dialog that shows an optional amount, a scrolling message, an image, a close
 * control and up to two action buttons. The constructor hands all work to initView, which finds
 * its layout and child views by resource name at runtime. When the main layout exists, it is
 * inflated, its body and footer are ordered by a stored preference, and the container and image
 * are sized by screen orientation; otherwise a simpler fallback layout fills a centred
 * wrap-content window. Callers then attach button handlers with setPrimaryListener and
 * setSecondaryListener, which also show or hide the buttons, and may call setProgress and
 * setTitle.
 */
package app.ui.dialog;

import app.config.codec.Logger;
import app.config.codec.PrefsHelper;
import app.util.toast.DensityUtil;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import java.text.DecimalFormat;

public class PromptDialog extends Dialog {
    public LinearLayout    container;
    public TextView        messageView;
    public TextView        amountView;
    public ImageView       imageView;

    public View            primaryButton;
    public View            secondaryButton;

    /**
     * Handlers supplied by callers; the click wrappers installed in initView read these fields at
     * click time, so they can be set or replaced after construction.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;

    public ImageView       closeButton;

    public TextView titleView;
    public ImageView progressIcon;
    public TextView progressText;

    /**
     * Resource ids of the footer and body blocks, kept so the RelativeLayout BELOW rules can
     * reference one block from the other.
     */
    public int footerLayoutId = 0;
    public int bodyLayoutId = 0;

    /**
     * Read from preferences in initView: 0 places the body below the footer, 1 places the footer
     * below the body, and any other value keeps the positions from the layout file.
     */
    public int layoutType = 0;
    public LinearLayout footerLayout = null;
    public LinearLayout bodyLayout = null;


    /**
     * amount is in hundredths and is divided by 100 for display; zero or negative shows no amount.
     * message must be non-null, and an empty message leaves the layout's own text.
     */
    public PromptDialog(Context context, int amount, String message) {
        super(context);
        initView(context, amount, message);
    }

    public void initView(final Context context, int amount, String message) {

        // getIdentifier returns 0 when no resource has this name, and that 0 sends construction to
        // the fallback branch below instead of the main layout.
        int layoutResourceId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 173), StringCipher.decode(new byte[]{}, 140), getContext().getPackageName());

        // Defaults to 0, so with nothing stored the body is placed under the footer.
        layoutType = PrefsHelper.getInt(StringCipher.decode(new byte[]{}, 223), StringCipher.decode(new byte[]{}, 242), 0);
        Logger.logDebug(StringCipher.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 207) + layoutType + StringDecoder.decode(new byte[]{}, 3) + amount);

        if (layoutResourceId > 0) {
            RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(layoutResourceId, null);

            int containerId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 13), StringCipher.decode(new byte[]{}, 230), getContext().getPackageName());
            int imageId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 41), getContext().getPackageName());

            container = (LinearLayout)layout.findViewById(containerId);
            imageView = (ImageView)layout.findViewById(imageId);

            int msgId = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 144), StringCipher.decode(new byte[]{}, 90), getContext().getPackageName());
            messageView = (TextView)layout.findViewById(msgId);

            int amountId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 233), getContext().getPackageName());
            amountView = (TextView)layout.findViewById(amountId);

            int primaryId = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 132), StringCipher.decode(new byte[]{}, 42), getContext().getPackageName());
            primaryButton = layout.findViewById(primaryId);

            int secondaryId = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 142), getContext().getPackageName());
            secondaryButton = layout.findViewById(secondaryId);

            int closeId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 196), getContext().getPackageName());

            // for Layout 0, 1
            footerLayoutId = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 194), StringCipher.decode(new byte[]{}, 146), getContext().getPackageName());
            bodyLayoutId = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 145), StringCipher.decode(new byte[]{}, 134), getContext().getPackageName());

            closeButton = (ImageView)layout.findViewById(closeId);

            footerLayout = (LinearLayout)layout.findViewById(footerLayoutId);
            bodyLayout = (LinearLayout)layout.findViewById(bodyLayoutId);

            // setup layout constraint of footerLayout, bodyLayout.
            RelativeLayout.LayoutParams lp = null;

            // Only one of the two blocks gets new params, anchored BELOW the other with a 10 dp
            // gap; the anchor keeps its XML position.
            if (layoutType == 0) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, footerLayoutId);
                lp.topMargin = DensityUtil.dpToPx(context, 10);

                bodyLayout.setLayoutParams(lp);

            } else if (layoutType == 1) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, bodyLayoutId);
                lp.topMargin = DensityUtil.dpToPx(context, 10);

                footerLayout.setLayoutParams(lp);
            }

            // Example: amount 1999 becomes 1999 / 100.0 = 19.99 before the DecimalFormat pattern
            // and the suffix are applied.
            if (amount > 0) {
                // amount
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 173));

                if (amountView != null) {
                    String str = df.format((double)amount / 100.0);
                    str += StringDecoder.decode(new byte[]{}, 105);

                    amountView.setText(str);
                }
            }

            // A repeat limit of -1 makes the marquee repeat without end; marquee scrolling runs
            // while the view holds focus, so focus is requested here and again on every tap
            // through the listener below.
            if (message.length() > 0 && messageView != null) {
                messageView.setText(message);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }

            // listener
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Clicks are forwarded only if a primary handler has been set, so a tap before
            // setPrimaryListener does nothing.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                }
            });

            // constraint
            DisplayMetrics metrics = new DisplayMetrics();
            // Metrics of the default display decide orientation below: a width greater than the
            // height is treated as landscape.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int screenW = metrics.widthPixels;
            int screenH = metrics.heightPixels;

            RelativeLayout.LayoutParams vlp = null;
            RelativeLayout.LayoutParams vlp2 = null;

            // Base sizes: a 60 dp button strip and a 350 dp dialog height, both converted to
            // pixels.
            int dbtnSize = DensityUtil.dpToPx(getContext(), 60);
            int dHeight = DensityUtil.dpToPx(getContext(), 350);

            Logger.logDebug(StringCipher.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 224) + dHeight + StringCipher.decode(new byte[]{}, 216) + screenW + StringCipher.decode(new byte[]{}, 204) + screenH);

            if (screenW > screenH) {
                // In landscape the dialog height is capped at the screen height, so a short screen
                // shrinks every size derived from dHeight.
                if (dHeight > screenH) dHeight = screenH;

                // Unclamped, the container is 350 - 60 = 290 dp wide and 290 - 10 = 280 dp tall,
                // each dp value converted separately.
                vlp = new RelativeLayout.LayoutParams(dHeight - dbtnSize, dHeight - dbtnSize - DensityUtil.dpToPx(getContext(), 10));
                vlp.bottomMargin = dbtnSize * -1;
                vlp.addRule(RelativeLayout.CENTER_IN_PARENT);

                container.setLayoutParams(vlp);

                Logger.logDebug(StringCipher.decode(new byte[]{}, 22), StringCipher.decode(new byte[]{}, 241) + dHeight);
                Logger.logDebug(StringCipher.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 112) + dbtnSize);


                int imgSize = DensityUtil.dpToPx(getContext(), 70);

                // The image strip is dHeight less two 70 dp widths, giving 350 - 140 = 210 dp when
                // unclamped, with the button-strip height.
                vlp2 = new RelativeLayout.LayoutParams(dHeight - imgSize * 2, dbtnSize);
                // The image sits ABOVE the container, so this negative bottom margin makes it
                // overlap the container's top edge by 34 dp.
                vlp2.bottomMargin = DensityUtil.dpToPx(getContext(), -34);
                vlp2.topMargin = DensityUtil.dpToPx(getContext(), 10);
                vlp2.addRule(RelativeLayout.ABOVE, containerId);
                vlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                imageView.setLayoutParams(vlp2);

                int iconSize = DensityUtil.dpToPx(getContext(), 40);

                vlp2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                // The 40 dp close button is placed to the right of the image with a 10 dp gap and
                // is pushed 18 dp down.
                vlp2.addRule(RelativeLayout.RIGHT_OF, imageId);
                vlp2.leftMargin = DensityUtil.dpToPx(getContext(), 10);
                vlp2.topMargin = DensityUtil.dpToPx(getContext(), 18);

                closeButton.setLayoutParams(vlp2);

            } else {
                // vertical
                int diVal = DensityUtil.dpToPx(getContext(), 30);

                // In portrait the height is the full 350 dp, not clamped to the screen, with 30 dp
                // side margins on the container.
                vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dHeight);
                vlp.rightMargin = diVal;
                vlp.leftMargin = diVal;
                vlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.setLayoutParams(vlp);

                diVal = DensityUtil.dpToPx(getContext(), 70);
                // The image strip spans the width less 70 dp on each side and overlaps the
                // container top by 22 dp through the negative bottom margin.
                vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dbtnSize);
                vlp.rightMargin = diVal;
                vlp.leftMargin = diVal;
                vlp.bottomMargin = DensityUtil.dpToPx(getContext(), -22);
                vlp.addRule(RelativeLayout.ABOVE, containerId);
                vlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                imageView.setLayoutParams(vlp);
            }



            // layout
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The no-title feature request just above must come before setContentView, since
            // Android rejects window features once content is set.
            setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            Window window = getWindow();

            // The window becomes full screen with a transparent background and no dimming, so only
            // the inflated layout is drawn.
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);

                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // dim amount
                window.setDimAmount(0);
            }


        } else {
            // Fallback path: the window is centred and sized to its content instead of filling the
            // screen.
            String packageName = context.getPackageName();

            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);

            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);

            int id = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 243), context.getPackageName());
            ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(id, null);
            // This local messageView shadows the field, and the later assignment in this branch
            // also goes to the local, so the field stays unset here.
            TextView messageView = (TextView)layout.findViewById(R.id.bcm);
            messageView.setText(StringCipher.decode(new byte[]{}, 221));

            setContentView(layout);

            id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 80), packageName);
            // Views are looked up on the dialog from here on, which works only because
            // setContentView has already run.
            getWindow().setBackgroundDrawableResource(id);

            if (amount > 0) {
                DecimalFormat df = new DecimalFormat(StringCipher.decode(new byte[]{}, 105));

                id = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 127), StringCipher.decode(new byte[]{}, 35), context.getPackageName());
                TextView text = (TextView)findViewById(id);

                if (null != text) {
                    // Same division as the main path: an amount of 250 shows as 2.50 before
                    // formatting and suffix.
                    text.setText(df.format((double) amount / 100.0) + StringCipher.decode(new byte[]{}, 139));
                }
            }

            if (message.length() > 0) {
                id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 231), StringCipher.decode(new byte[]{}, 134), context.getPackageName());
                messageView = (TextView)findViewById(id);

                if (null != messageView) {
                    messageView.setHorizontallyScrolling(true);
                    messageView.setMarqueeRepeatLimit(-1);
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                    messageView.setText(message);
                }
            }

            // Progress views are stored in fields so setProgress can update them later; they are
            // found only in this branch.
            int progIdx = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 18), StringCipher.decode(new byte[]{}, 100), context.getPackageName());
            progressText = (TextView)findViewById(progIdx);

            progIdx = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 181), context.getPackageName());
            progressIcon = (ImageView)findViewById(progIdx);

            id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 60), context.getPackageName());
            // A local ImageButton shadows the closeButton field, so the field is not set in this
            // branch.
            ImageButton closeButton = (ImageButton)findViewById(id);
            if (null != closeButton) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }

            id = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 21), StringCipher.decode(new byte[]{}, 112), context.getPackageName());
            primaryButton = findViewById(id);

            if (primaryButton != null) {
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (primaryListener != null) {
                            primaryListener.onClick(view);
                        }
                    }
                });
            }

            // Both action buttons start hidden here, and calling the matching set...Listener with
            // a non-null handler shows them.
            primaryButton.setVisibility(View.GONE);

            id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 225), context.getPackageName());
            secondaryButton = findViewById(id);

            if (secondaryButton != null) {
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (secondaryListener != null) {
                            secondaryListener.onClick(view);
                        }
                    }
                });
            }

            secondaryButton.setVisibility(View.GONE);

            // titleView is looked up only in the fallback branch, so setTitle has a view to change
            // only for this layout.
            int titleId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 242), StringCipher.decode(new byte[]{}, 135), context.getPackageName());
            titleView = (TextView)findViewById(titleId);
        }
    }

    /**
     * Only positive values change the views: 0.456 shows (int)(45.6) = 45 between the prefix and
     * suffix strings, and both the text and the icon become visible. Zero or negative input leaves
     * them unchanged.
     */
    public void setProgress(float value) {
        if (value > 0 && progressText != null) {
            progressText.setText(StringCipher.decode(new byte[]{}, 22) + (int)(100 * value) + StringCipher.decode(new byte[]{}, 246));

            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener hides the button and clears the handler, and a non-null one shows it; the
     * click wrapper from initView picks up the new value at the next tap.
     */
    public void setSecondaryListener(final View.OnClickListener listener) {
        int flag = View.VISIBLE;

        if (listener == null) {
            flag = View.GONE;
        }

        secondaryButton.setVisibility(flag);
        secondaryListener = listener;
    }

    /**
     * Mirrors setSecondaryListener for the primary button: visibility follows whether a handler is
     * present.
     */
    public void setPrimaryListener(final View.OnClickListener listener) {
        int flag = View.VISIBLE;

        if (listener == null)   flag = View.GONE;

        primaryButton.setVisibility(flag);
        primaryListener = listener;
    }


    /**
     * Only updates titleView and does not call the base Dialog title; empty text is ignored,
     * leaving the previous title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

}
