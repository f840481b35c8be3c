/*
 * Builds and shows a native ad view in one of two forms chosen by the ad type: types 9 to 11 get a
 * bare frame with the ad's own view and a close button, and every other type inflates a text
 * layout with title, description, call-to-action button and media area. buildViews picks the form,
 * fills the view fields and wires clicks. show then calls prepareLayout to size the view; text
 * layouts go to renderAd, while media layouts build the collected margin rules, add the ad views
 * and start showAd. The media area is filled by addImage or addContent through loadMedia, and
 * close recycles the stored background bitmap.
 */
package app.sdk.ads.nativead.layout;

import app.config.codec.Logger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.core.AdViewHost;
import ads.banner.widget.AdBannerView;
import app.banner.ui.BannerHolder;
import app.image.cache.BitmapCache;
import app.util.toast.DensityUtil;
import com.layout.RatioFrameLayout;
import com.tz.hhpt.huawei.R;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

/**
 * The view fields stay null until buildViews has run one of the two layout builders; in the media
 * form the text fields are never set.
 */
public class NativeAdView extends AdBannerView {

    public ViewGroup rootContainer;

    public TextView titleView;

    public TextView descriptionView;

    public TextView ctaView;

    public ImageView closeButton;

    public RatioFrameLayout mediaContainer;

    public LinearLayout actionContainer;

    public Bitmap backgroundBitmap;

    public int layoutType;

    /**
     * Height in pixels set by prepareLayout and applied as this view's layout height.
     */
    public int adHeight;

    public NativeAdView(Context context, app.banner.ui.BannerView banner) {
        super(context, banner);
        StringDecoder.decode(new byte[]{}, 144);
    }

    /**
     * Builds the media form for ad types 9 to 11. The close button is added last, so it draws
     * above the ad view it overlaps at the top-left corner.
     */
    public final void setupMediaLayout() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        this.rootContainer = frameLayout;
        addView(frameLayout, new FrameLayout.LayoutParams(-1, -1));

        BannerHolder.Builder builder = new BannerHolder.Builder(frameLayout);
        builder.setWidth(R.id.native_media);
        adRequest = builder;

        // The 18 dp close size also sets the ad view's top and left margins: half of it, about 9
        // dp, so the ad sits offset under the button's centre.
        int closeBtnSize = DensityUtil.dpToPx(getContext(), 18f);
        if (adHolder.getView() != null) {
            View adView = adHolder.getView();
            try {
                // Android throws when a view that already has a parent is added again, so the ad
                // view is first detached from any earlier container; a failure here is only
                // printed and the add still follows.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            FrameLayout advIconContainer = new FrameLayout(getContext());
            advIconContainer.setId(R.id.native_media);
            int advIconSize = DensityUtil.dpToPx(getContext(), 2f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(advIconSize, advIconSize);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = closeBtnSize / 2;
            layoutParams.leftMargin = closeBtnSize / 2;
            advIconContainer.addView(adView);
            frameLayout.addView(advIconContainer, layoutParams);
        }

        ImageView closeBtn = new ImageView(getContext());
        this.closeButton = closeBtn;
        closeBtn.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(closeBtnSize, closeBtnSize);
        lp0.gravity = Gravity.TOP | Gravity.LEFT;
        frameLayout.addView(closeBtn, lp0);
    }

    /**
     * Chooses the layout builder from the ad type, registers this view and only then wires clicks,
     * because the listeners need closeButton and ctaView to exist.
     */
    @Override
    public void buildViews() {
        this.layoutType = adManager.getAdType();
        switch (this.layoutType) {
            case 9:
            case 10:
            case 11:
                setupMediaLayout();
                break;
            default:
                inflateLayout();
                break;
        }

        viewList.add(this);
        setupClickListeners();
    }

    /**
     * Inflates the text layout and fills it from the ad data. findViewById works only because the
     * inflated tree was added to this view just before.
     */
    public final void inflateLayout() {
        ViewGroup containerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_ad_layout, null);
        rootContainer = containerView;
        addView(containerView, new FrameLayout.LayoutParams(-1, -1));

        titleView = findViewById(R.id.native_title);
        descriptionView = findViewById(R.id.native_desc);
        closeButton = findViewById(R.id.native_close_button);
        actionContainer = findViewById(R.id.native_logo_container);
        mediaContainer = findViewById(R.id.native_media);

        View frameLayout = findViewById(R.id.native_button_frame);
        BannerHolder.Builder builder = new BannerHolder.Builder(rootContainer);
        builder.setWidth(R.id.native_media);
        builder.setMarginRight(R.id.native_logo_container);
        adRequest = builder;

        // The decoded default caption is used only when the ad gives no caption of its own.
        String caption = StringDecoder.decode(new byte[]{}, 147);
        if (!TextUtils.isEmpty(adHolder.getCaption())) {
            caption = adHolder.getCaption();
        }

        // titleView shows the footer text and descriptionView shows the title text; each is hidden
        // when its text is empty.
        if (!TextUtils.isEmpty(adHolder.getFooter())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adHolder.getFooter());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adHolder.getTitle())) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(adHolder.getTitle());
        } else {
            descriptionView.setVisibility(GONE);
        }

        // When there is no footer, titleView is shown again with a fallback text, so after this
        // step it is visible in every case.
        if (TextUtils.isEmpty(adHolder.getFooter())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(TextDecoder.decode(new byte[]{}, 180));
        }

        ViewGroup.LayoutParams btnLayoutParams = frameLayout.getLayoutParams();
        // Type 4 uses the bottom button stretched to full width; every other type uses the inline
        // button sized to its text. Only the chosen button is made visible, and it also becomes
        // the top-margin reference for the margin builder.
        if (layoutType == 4) {
            TextView btnBootom = findViewById(R.id.native_button_bottom);
            ctaView = btnBootom;
            adRequest.setMarginTop(R.id.native_button_bottom);
            btnLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            TextView btnMotion = findViewById(R.id.native_button);
            ctaView = btnMotion;
            adRequest.setMarginTop(R.id.native_button);
            btnLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ctaView.setVisibility(VISIBLE);
        ctaView.setText(caption);
        // The width was changed on the existing params object, and setting them back makes the
        // frame apply the change.
        frameLayout.setLayoutParams(btnLayoutParams);

        // The close button moves to the right edge only when the closeAlign extra equals the
        // decoded value. The cast expects the close button to sit in a RelativeLayout and would
        // throw otherwise.
        String closeAlignment = adManager.getExtra("closeAlign");
        if (!TextUtils.isEmpty(closeAlignment) && StringDecoder.decode(new byte[]{}, 215).equals(closeAlignment)) {
            ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    // Sizes the view for the layout type; returns true for the inflated text layouts.
    @Override
    public boolean prepareLayout() {
        // Types 9 to 11 change no text views, which matters because the media form never assigned
        // them.
        boolean rendersAd = false;
        switch (this.layoutType) {
            case 1:
                descriptionView.setLines(2);
                this.adHeight = DensityUtil.dpToPx(getContext(), 80);
                rendersAd = true;
                break;
            case 2:
                descriptionView.setLines(2);
                this.adHeight = DensityUtil.dpToPx(getContext(), 100);
                rendersAd = true;
                break;
            case 3:
                descriptionView.setLines(3);
                this.adHeight = DensityUtil.dpToPx(getContext(), 120);
                rendersAd = true;
                break;
            case 4:
                descriptionView.setLines(3);
                this.adHeight = DensityUtil.dpToPx(getContext(), 150);
                rendersAd = true;
                break;
            case 9:
                this.adHeight = DensityUtil.dpToPx(getContext(), 50);
                break;
            case 10:
                this.adHeight = DensityUtil.dpToPx(getContext(), 80);
                break;
            case 11:
                this.adHeight = DensityUtil.dpToPx(getContext(), 100);
                break;
            default:
                titleView.setLines(1);
                descriptionView.setLines(1);
                this.adHeight = DensityUtil.dpToPx(getContext(), 50);
                rendersAd = true;
                break;
        }
        // Width always matches the parent; only the height depends on the type, e.g. type 3 gives
        // 120 dp converted to pixels.
        setLayoutParams(new FrameLayout.LayoutParams(-1, this.adHeight));
        return rendersAd;
    }

    /**
     * Shows the ad bitmap in the media area. loadMedia first adds a cropped background copy and an
     * overlay, and the sharp image is added after them, so it draws on top.
     */
    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.native_image);
        // The float cast avoids integer division: a 1200 by 628 bitmap gives a ratio of about 1.91
        // rather than 1.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // backgroundBitmap holds this RGB_565 copy rather than the caller's bitmap, so close
        // recycles only the copy.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap = copy;
        loadMedia(mediaContainer, copy);
        mediaContainer.addView(imageView, layoutParams);

        // With a successful copy, the media area normally holds three children at this point, and
        // the count is logged.
        int size = mediaContainer.getChildCount();
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 95), TextDecoder.decode(new byte[]{}, 72) + size);

        addSourceAndLogo(actionContainer);
    }

    /**
     * Places an ad-supplied view in the media area with a fixed 1.6 ratio, in the same
     * width-over-height form addImage computes, over whatever loadMedia draws from the holder's
     * image.
     */
    @Override
    public void addContent(View adView) {
        mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 4f);
        layoutParams.gravity = Gravity.CENTER;
        Bitmap image = adHolder.getImage();
        loadMedia(mediaContainer, image);
        mediaContainer.addView(adView, layoutParams);

        addSourceAndLogo(actionContainer);
    }

    /**
     * Android makes a view clickable when it gets a listener, so the empty listener lets this view
     * take taps on its whole area without acting on them.
     */
    public final void setupClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (ctaView != null) {
            bindStatusText(ctaView);
        }
    }

    /**
     * Fills parent with a background in one of three ways: a given bitmap is shown cropped under
     * an overlay; else an image URL gets a placeholder view and overlay now and its bitmap later;
     * else parent just gets a decoded background colour.
     */
    public final void loadMedia(RatioFrameLayout parent, Bitmap image) {
        ImageView childAt0;
        if (image != null) {
            Logger.logTrace(TextDecoder.decode(new byte[]{}, 212), TextDecoder.decode(new byte[]{}, 176));
            image.getWidth();
            image.getHeight();
            childAt0 = createBitmapView(getContext(), image);
            childAt0.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parent.addView(childAt0, new FrameLayout.LayoutParams(-1, -1));

            ImageView childAt1 = new ImageView(getContext());
            childAt1.setScaleType(ImageView.ScaleType.FIT_XY);
            childAt1.setImageResource(R.drawable.native_media_overlay);
            parent.addView(childAt1, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger.logTrace(TextDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 23));
                ImageView childAt03 = createBitmapView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = Gravity.CENTER;
                parent.addView(childAt03, layoutParams);

                ImageView childAt12 = new ImageView(getContext());
                childAt12.setScaleType(ImageView.ScaleType.FIT_XY);
                childAt12.setImageResource(R.drawable.native_media_overlay);
                parent.addView(childAt12, new FrameLayout.LayoutParams(-1, -1));

                // The callbacks may arrive after the ad is released, so both return early when
                // adManager is null. A null bitmap or a failed load leaves the placeholder empty
                // and colours parent instead.
                loadImage(imageUrl, new BitmapCache.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 217), TextDecoder.decode(new byte[]{}, 19));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 32));
                            parent.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 11)));
                            return;
                        }
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 232));
                        // The loaded bitmap becomes backgroundBitmap, so close later recycles this
                        // one rather than an earlier copy.
                        NativeAdView.this.backgroundBitmap = bitmap;
                        childAt03.setImageBitmap(NativeAdView.this.backgroundBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String err) {
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 54));
                            return;
                        }
                        Logger.logNote(TextDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 245) + err);
                        parent.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 181)));
                    }
                });
            } else {
                Logger.logTrace(TextDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 113));
                parent.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 162)));
            }
        }
        Logger.logNote(TextDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 33));
    }

    /**
     * After the base show, the call-to-action pulses on two decoded animator properties from 1 to
     * 0.8 and back once per second, repeating without end. The set is kept in animator.
     */
    @Override
    public void showAd(AdViewHost host, String placement) {
        super.showAd(host, placement);
        if (ctaView == null) {
            return;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ctaView, StringDecoder.decode(new byte[]{}, 52), 1f, 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ctaView, StringDecoder.decode(new byte[]{}, 153), 1f, 0.8f, 1f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000L);
        animatorSet.play(animatorX).with(animatorY);
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getKey() {
        return TextDecoder.decode(new byte[]{}, 205);
    }

    /**
     * Recycling is guarded so a bitmap already recycled or never loaded is skipped, and the field
     * is cleared so a second close does nothing.
     */
    @Override
    public void close() {
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Refuses to show a view that already has a parent, reporting an error instead. Text layouts
     * return through renderAd, while media layouts mark themselves shown, add views from the
     * margin builder when one exists and start showAd with getKey as the placement.
     */
    @Override
    public void show(AdViewHost host) {
        if (getParent() != null) {
            Logger.logDebug(TextDecoder.decode(new byte[]{}, 136), TextDecoder.decode(new byte[]{}, 61) + this);
            adManager.reportError(TextDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 183), "", "");
            return;
        }

        if (prepareLayout()) {
            renderAd(host);
            return;
        }

        shown = true;
        BannerHolder.Builder builder = this.adRequest;
        if (builder != null) {
            addAdViews(builder.build());
        }
        this.showAd(host, getKey());
    }
}
