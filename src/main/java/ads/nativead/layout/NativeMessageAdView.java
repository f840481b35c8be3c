/*
 * Builds, sizes and shows a native message ad card on top of the banner base class.
 * selectLayoutByStyle maps the ad type to a layout. buildViews inflates that layout, fills its
 * text and icon from adHolder and records the screen size. prepareLayout then reads the card size
 * and offsets from adManager extras, fits them to the screen, scales child views for the template
 * and writes the final geometry back. addContent and addImage put a backdrop from fillContainer
 * under the media, showAd reveals the close button, and close recycles the bitmap this view owns.
 */
package ads.nativead.layout;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.banner.ui.BannerHolder;
import app.banner.ui.BannerView;
import ads.banner.widget.AdBannerView;
import ads.core.AdViewHost;
import app.util.toast.DensityUtil;
import app.image.cache.BitmapCache;
import app.config.codec.Logger;
import com.layout.RatioFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tz.hhpt.huawei.R;

public class NativeMessageAdView extends AdBannerView {

    /**
     * Inflated from layoutResId in buildViews; all child views are looked up through it, so it
     * must exist before prepareLayout runs.
     */
    public ViewGroup rootView;
    public ImageView closeButton;
    public RatioFrameLayout mediaContainer;
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;
    public LinearLayout contentLayout;

    /**
     * Pixel size of the default display, captured in buildViews; prepareLayout fits the card
     * against these bounds, so buildViews must run first.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Card size in pixels. The width is parsed from an adManager extra and the height starts equal
     * to it (a square card); templates 1 and 3 change the height afterwards.
     */
    public int cardWidth;
    public int cardHeight;
    /**
     * Margins that place the card inside its parent. They are parsed from extras and may be
     * recomputed when the card is shrunk to fit.
     */
    public int leftOffset;
    public int topOffset;

    /**
     * Ad type after selectLayoutByStyle has mapped any unknown value to 0, so it always picks both
     * a layout and a sizing branch in prepareLayout.
     */
    public int templateType;
    public int layoutResId;
    /**
     * Bitmap this view owns and recycles in close: either the RGB_565 copy made in addImage or the
     * bitmap delivered to fillContainer's loader.
     */
    public Bitmap blurredBitmap;

    public NativeMessageAdView(Context context, BannerView ad) {
        super(context, ad);
    }

    /**
     * The base close runs first, then the owned bitmap is recycled and the field cleared; the null
     * and isRecycled checks make a second call leave it alone.
     */
    @Override
    public void close() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 190),
                StringDecoder.decode(new byte[]{}, 63) + adManager.getId());
        super.close();
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public void buildViews() {
        selectLayoutByStyle();

        // If the lookup by service name yields null, the typed lookup by WindowManager.class is
        // used instead.
        WindowManager wm = (WindowManager) getContext().getSystemService(TextDecoder.decode(new byte[]{}, 242));
        if (wm == null) { // the service name is a hidden string this copy can't read (app.strings)
            wm = getContext().getSystemService(WindowManager.class);
        }
        // getMetrics fills dm with the display size in pixels, which becomes the bound for the
        // card in prepareLayout.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflated without a parent, so rootView has no layout params until addView at the end
        // attaches it full-size and centered.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // closeButton and mediaContainer are used below without null checks, so every layout must
        // contain them; the icon, title, description and action views are each checked before use.
        closeButton = rootView.findViewById(R.id.w9i);
        mediaContainer = rootView.findViewById(R.id.mbu);
        descriptionView = rootView.findViewById(R.id.k7u);
        actionView = rootView.findViewById(R.id.so2);
        iconView = rootView.findViewById(R.id.q6z);
        titleView = rootView.findViewById(R.id.rnm);
        contentLayout = rootView.findViewById(R.id.gkq);
        View closeButtonContainer = rootView.findViewById(R.id.jpw);

        // Each setter is given a view id rather than a size; the builder is stored in adRequest,
        // and further ids are added below only for views the layout contains.
        BannerHolder.Builder layoutBuilder = new BannerHolder.Builder(rootView);
        layoutBuilder.setWidth(R.id.mbu);
        layoutBuilder.setMarginRight(R.id.gkq);
        this.adRequest = layoutBuilder;

        if (iconView != null) {
            layoutBuilder.setMarginBottom(iconView.getId());
        }

        mediaContainer.setMode(RatioFrameLayout.MODE_HEIGHT);

        // The close container and media container always go into viewList; actionView is added
        // later only when present.
        viewList.add(closeButtonContainer);
        viewList.add(mediaContainer);

        String imageUrl = adHolder.getLink();
        // The icon is fetched only when the layout has an icon view and the link is non-empty; a
        // failed load leaves the icon as the layout defines it.
        if (iconView != null && !TextUtils.isEmpty(imageUrl)) {
            loadImage(imageUrl, new BitmapCache.Listener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // The load can finish after the ad is torn down; when adManager is null by
                    // then, the bitmap is dropped and not stored in iconBitmap.
                    if (adManager == null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 34),
                                TextDecoder.decode(new byte[]{}, 206));
                        return;
                    }
                    NativeMessageAdView.this.iconBitmap = bitmap;
                    iconView.setImageBitmap(NativeMessageAdView.this.iconBitmap);
                }

                @Override
                public void onLoadFailed(String url, String errorMsg) {

                }
            });
        }

        // Text fallbacks: probe takes the footer or a default string, title takes the headline or
        // stays empty, and cta takes the caption or another default.
        String probe;
        String footer = adHolder.getFooter();
        if (!TextUtils.isEmpty(footer)) {
            probe = footer;
        } else {
            probe = StringDecoder.decode(new byte[]{}, 63);
        }

        String title;
        String headline = adHolder.getTitle();
        if (!TextUtils.isEmpty(headline)) {
            title = headline;
        } else {
            title = "";
        }

        String cta;
        String description = adHolder.getCaption();
        if (!TextUtils.isEmpty(description)) {
            cta = description;
        } else {
            cta = TextDecoder.decode(new byte[]{}, 80);
        }

        // titleView always shows probe (the footer or its default). With footer "A" and headline
        // "B", titleView shows "A" and descriptionView "B"; with an empty headline both show "A".
        if(titleView != null){
            titleView.setText(probe);
            layoutBuilder.setMarginLeft(titleView.getId());
        }

        // descriptionView is made visible only when some text exists; the headline, if present,
        // replaces probe for it.
        if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(probe)){
            if(!TextUtils.isEmpty(title)){
                probe = title;
            }
            if(descriptionView != null){
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(probe);
                layoutBuilder.setHeight(descriptionView.getId());
            }
        }

        if(actionView != null){
            viewList.add(actionView);
            actionView.setText(cta);
            layoutBuilder.setMarginTop(R.id.so2);
        }

        // INVISIBLE keeps the button's space in the layout, so nothing shifts when showAd reveals
        // it.
        closeButton.setVisibility(INVISIBLE);

        setupClickListeners();

        // The inflated root fills this view and is centered.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        rootParams.gravity = Gravity.CENTER;
        addView(rootView, rootParams);
    }

    /**
     * The close button calls close(), and the action view, when present, is passed to
     * bindStatusText.
     */
    public final void setupClickListeners() {
        // Swallows clicks on the ad body so they don't reach views underneath.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        setOnClickListener(clickListener);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        if (actionView != null) {
            bindStatusText(actionView);
        }
    }

    /**
     * fillContainer runs before the content is added, so its backdrop lies beneath contentView in
     * the frame; the source and logo then go into contentLayout.
     */
    @Override
    public void addContent(View contentView) {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        contentParams.gravity = Gravity.CENTER;
        fillContainer(mediaContainer, adHolder.getBitmap());
        mediaContainer.addView(contentView, contentParams);
        addSourceAndLogo(contentLayout);
    }

    /**
     * Shows a bitmap in the media container above a backdrop built from a mutable RGB_565 copy of
     * the same bitmap.
     */
    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.eqs);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        imageParams.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched.
        if (bitmapWidth < 150.0F || bitmapHeight < 150.0F) {
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }

        Logger.logNote(TextDecoder.decode(new byte[]{}, 70),
                TextDecoder.decode(new byte[]{}, 57) + templateType + StringDecoder.decode(new byte[]{}, 8) + mediaContainer.getRatio());
        // The copy, not the caller's bitmap, is stored in blurredBitmap, so close recycles only
        // the copy.
        blurredBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillContainer(mediaContainer, blurredBitmap);
        mediaContainer.addView(imageView, imageParams);
        addSourceAndLogo(contentLayout);
    }

    /**
     * Returns true once the card is sized and placed, false on an out-of-screen offset or on any
     * exception in the block.
     */
    @Override
    public boolean prepareLayout() {
        try {
            Logger.logNote(TextDecoder.decode(new byte[]{}, 161),
                    StringDecoder.decode(new byte[]{}, 196) + adManager.getId());

            // A missing or non-numeric extra makes parseInt throw; the outer catch reports it and
            // returns false.
            cardWidth = Integer.parseInt(adManager.getExtra(TextDecoder.decode(new byte[]{}, 146)));
            leftOffset = Integer.parseInt(adManager.getExtra(TextDecoder.decode(new byte[]{}, 18)));
            topOffset = Integer.parseInt(adManager.getExtra(TextDecoder.decode(new byte[]{}, 92)));

            // Because the card is square, its width is checked against the height left below
            // topOffset. Example: screen 1080x1920, width 900, top 1200 gives 2100 > 1920, so
            // width becomes 720 and left becomes (1080-720)/2 = 180, centering the card.
            if (topOffset <= screenHeight && cardWidth + topOffset > screenHeight) {
                cardWidth = screenHeight - topOffset;
                leftOffset = (screenWidth - cardWidth) / 2;
            } else if (topOffset > screenHeight) {
                adManager.reportError(
                        TextDecoder.decode(new byte[]{}, 92),
                        TextDecoder.decode(new byte[]{}, 120),
                        "",
                        ""
                );
                shown = false;
                return false;
            }

            cardHeight = cardWidth;

            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            cardParams.topMargin = topOffset;
            cardParams.leftMargin = leftOffset;

            // Templates 4 to 6 use actionView and descriptionView without null checks, so their
            // layouts must contain them or the outer catch returns false.
            if (templateType > 3 && templateType < 7) {
                int buttonWidth, buttonHeight;
                ViewGroup.LayoutParams buttonParams = actionView.getLayoutParams();
                buttonHeight = buttonParams.height;
                buttonWidth = buttonParams.width;

                // Example with cardWidth 700: case 4 gives button width 700*3/7 = 300 and height
                // 300*4/9 = 133; case 5 gives only height 700/6 = 116 and keeps the layout's
                // width.
                switch (templateType) {
                    case 5:
                        buttonHeight = cardHeight / 6;
                        break;
                    case 6:
                        // Case 6 sets the media top margin to cardHeight/20 (35 for 700) and then
                        // falls through to case 4's button sizing; a failed cast is only printed,
                        // so sizing still goes on.
                        try {
                            RelativeLayout.LayoutParams containerParams =
                                    (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            int margin = cardHeight / 20;
                            containerParams.topMargin = margin;
                            mediaContainer.setLayoutParams(containerParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // falls through
                    case 4:
                        buttonWidth = cardWidth * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;
                        break;
                }

                // The button height is only ever lowered, never raised above the layout's value,
                // while its width is always replaced.
                if (buttonParams.height > buttonHeight) {
                    buttonParams.height = buttonHeight;
                }
                buttonParams.width = buttonWidth;

                // The integer division runs before the float conversion: height 133 gives 266/5 =
                // 53. The sp value drives all three texts, with the action text capped at 18 and
                // the title 5 larger.
                float baseFontSize = 2 * buttonParams.height / 5;
                float fontSize = DensityUtil.pxToSp(getContext(), baseFontSize);

                actionView.setTextSize(fontSize > 18 ? 18 : fontSize);
                actionView.setLayoutParams(buttonParams);
                descriptionView.setTextSize(fontSize);

                // The same id as titleView, looked up again through rootView.
                TextView titleTextView = rootView.findViewById(R.id.rnm);
                if (titleTextView != null) {
                    titleTextView.setTextSize(fontSize + 5);
                }
            } else {
                switch (templateType) {
                    case 1:
                        // Template 1 drops the given geometry: the card fills the parent with zero
                        // margins, and the stored size becomes the screen size.
                        cardParams.width = LayoutParams.MATCH_PARENT;
                        cardParams.height = LayoutParams.MATCH_PARENT;
                        cardParams.topMargin = 0;
                        cardParams.leftMargin = 0;
                        cardWidth = screenWidth;
                        cardHeight = screenHeight;
                        leftOffset = 0;
                        topOffset = 0;
                        mediaContainer.setRatio(16f / 9);
                        break;
                    case 2:
                        break;
                    case 3:
                        // Template 3 is landscape. Example: width 720 gives height 540, title text
                        // 40 px, description 33 px, and a button 360 wide and 79200/598 = 132 px
                        // high.
                        cardHeight = cardParams.width * 3 / 4;
                        cardParams.height = cardHeight;

                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth * 40 / 720);
                        }
                        if (descriptionView != null) {
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth * 33 / 720);
                        }

                        if (actionView != null) {
                            ViewGroup.LayoutParams buttonLayoutParams = actionView.getLayoutParams();
                            buttonLayoutParams.width = cardWidth / 2;
                            buttonLayoutParams.height = cardWidth * 110 / 598;

                            // The float form keeps the fraction (132.44 for 720) before conversion
                            // to sp; the action text is 40% of that.
                            float baseFontSize = cardWidth * 110f / 598;
                            float fontSize = DensityUtil.pxToSp(getContext(), baseFontSize);
                            actionView.setTextSize(fontSize * 4 / 10);

                            actionView.setLayoutParams(buttonLayoutParams);
                        }

                        // Glide loads the animated border drawable into the view with id ep5,
                        // which this layout must contain.
                        ImageView borderImageView = rootView.findViewById(R.id.ep5);
                        Glide.with(getContext())
                                .load(R.drawable.native_msg_gif_border)
                                .into(borderImageView);
                        break;
                    // Only template 0 reaches here, since selectLayoutByStyle maps unknown types
                    // to 0. Example with width 720: title 30 px, description 33 px, icon
                    // 720*18*3/720 = 54 px square.
                    default:
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth * 30 / 720);
                        }
                        if (descriptionView != null) {
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth * 33 / 720);
                        }
                        if (iconView != null) {
                            ViewGroup.LayoutParams buttonLayoutParams = iconView.getLayoutParams();
                            int gifSize = cardWidth * 18 * 3 / 720;
                            buttonLayoutParams.height = gifSize;
                            buttonLayoutParams.width = gifSize;
                            iconView.setLayoutParams(buttonLayoutParams);
                        }

                        if (actionView != null) {
                            ViewGroup.LayoutParams buttonLayoutParams = actionView.getLayoutParams();
                            buttonLayoutParams.width = cardWidth / 2;
                            buttonLayoutParams.height = cardWidth * 110 / 598;

                            float baseFontSize = cardWidth * 110f / 598;
                            float fontSize = DensityUtil.pxToSp(getContext(), baseFontSize);
                            actionView.setTextSize(fontSize * 4 / 10);

                            actionView.setLayoutParams(buttonLayoutParams);
                        }

                        ImageView defaultBorderImageView = rootView.findViewById(R.id.ep5);
                        Glide.with(getContext())
                                .load(R.drawable.native_msg_gif_border)
                                .into(defaultBorderImageView);
                        break;
                }
            }

            // The params apply to this view; the final, possibly clamped or full-screen, geometry
            // is then written back to adManager as decimal strings.
            setLayoutParams(cardParams);

            adManager.putExtra(TextDecoder.decode(new byte[]{}, 1), cardWidth + "");
            adManager.putExtra(StringDecoder.decode(new byte[]{}, 173), cardHeight + "");
            adManager.putExtra(TextDecoder.decode(new byte[]{}, 161), leftOffset + "");
            adManager.putExtra(TextDecoder.decode(new byte[]{}, 232), topOffset + "");
        } catch (Exception e) {
            adManager.reportError(
                    TextDecoder.decode(new byte[]{}, 18),
                    TextDecoder.decode(new byte[]{}, 201),
                    "",
                    ""
            );
            Logger.logDebugWithThrowable(
                    StringDecoder.decode(new byte[]{}, 69),
                    StringDecoder.decode(new byte[]{}, 69) +
                            adManager.getId() + StringDecoder.decode(new byte[]{}, 242),
                    e
            );
            return false;
        }
        return true;
    }

    /**
     * Must run before inflation in buildViews, which reads layoutResId; types 1 to 6 each get
     * their own layout, and anything else is mapped to 0 with the default one.
     */
    public final void selectLayoutByStyle() {
        templateType = adManager.getAdType();
        switch (templateType) {
            case 0:
            default:
                templateType = 0;
                layoutResId = R.layout.n66;
                break;
            case 1:
                layoutResId = R.layout.lyh;
                break;
            case 2:
                layoutResId = R.layout.skx;
                break;
            case 3:
                layoutResId = R.layout.v5b;
                break;
            case 4:
                layoutResId = R.layout.x68;
                break;
            case 5:
                layoutResId = R.layout.c3g;
                break;
            case 6:
                layoutResId = R.layout.hon;
                break;
        }
    }

    /**
     * Builds a backdrop in the container: an image with an overlay drawable, or a background color
     * when no image is available; addContent and addImage call it before adding their own child so
     * it stays beneath.
     */
    public final void fillContainer(RatioFrameLayout container, Bitmap bitmap) {
        // With a bitmap, it is center-cropped, and the g1t drawable is added second, so it is
        // stretched over it.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView imageView = createBitmapView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView backgroundImageView = new ImageView(getContext());
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImageView.setImageResource(R.drawable.g1t);
            container.addView(backgroundImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, an empty image view and the overlay are placed now, and the image
            // arrives asynchronously; with no URL, only a background color is set.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView placeholderImageView = createBitmapView(getContext(), null);
                FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                placeholderParams.gravity = Gravity.CENTER;
                container.addView(placeholderImageView, placeholderParams);

                ImageView backgroundImageView = new ImageView(getContext());
                backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImageView.setImageResource(R.drawable.g1t);
                container.addView(backgroundImageView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new BitmapCache.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedBitmap) {
                        // A load completing after teardown is ignored; a null bitmap falls back to
                        // the background color.
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 119),
                                    StringDecoder.decode(new byte[]{}, 181));
                            return;
                        }
                        if (loadedBitmap == null) {
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 92),
                                    TextDecoder.decode(new byte[]{}, 101));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
                            return;
                        }
                        Logger.logNote(TextDecoder.decode(new byte[]{}, 16),
                                TextDecoder.decode(new byte[]{}, 2));
                        // The delivered bitmap becomes the owned bitmap, so close recycles it.
                        blurredBitmap = loadedBitmap;
                        placeholderImageView.setImageBitmap(blurredBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        if (adManager == null) {
                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 30),
                                    StringDecoder.decode(new byte[]{}, 100));
                            return;
                        }
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 110),
                                StringDecoder.decode(new byte[]{}, 229) + errorMsg);
                        container.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 189)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 12)));
            }
        }
        Logger.logNote(StringDecoder.decode(new byte[]{}, 157),
                TextDecoder.decode(new byte[]{}, 250));
    }

    /**
     * Calls the base showAd, then reveals the close button after the refresh interval in
     * milliseconds, or at once when the interval is zero or negative.
     */
    @Override
    public void showAd(AdViewHost host, String msg){
        super.showAd(host, msg);
        final int delay = getRefreshInterval(adManager);
        if(delay > 0){
            // new Handler() binds to the calling thread's Looper, so the delayed visibility change
            // runs on that thread.
            Handler uiHandler = new Handler();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, delay);
        }else{
            closeButton.setVisibility(VISIBLE);
        }

    }

    /**
     * Returns the same fixed string for every instance.
     */
    @Override
    public String getKey() {
        return StringDecoder.decode(new byte[]{}, 43);
    }
}
