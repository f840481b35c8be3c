/*
 * Renders a card-style banner ad. selectLayout inflates one of two templates by ad type, and
 * buildViews fills in the title, caption and footer text from adHolder. addContent or addImage
 * then stacks a background, a mask, the content and a bottom-right source/logo strip inside
 * cardFrame. showAd reveals backgroundImage, either at once or after the refresh interval, and
 * starts a repeating pulse on one view; clicking backgroundImage closes the ad. cachedBitmap is
 * shared by the image setup, the async load callback and close(), which recycles it.
 */
package ads.nativead.layout;

import app.config.codec.Logger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.cache.BitmapCache;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.core.ads.common.AdConfig;
import ads.core.AdViewHost;
import app.banner.ui.Banner;
import app.banner.ui.BannerHolder;
import ads.banner.widget.AdBannerView;
import com.layout.RatioFrameLayout;
import com.tz.hhpt.huawei.R;

public class BannerView extends AdBannerView {

    /**
     * Ad type read from adManager. selectLayout forces it to 16 when it is neither 16 nor 17, and
     * formatCode only reformats under 16.
     */
    public int templateType;

    /**
     * Layout inflated by selectLayout: dp5 for type 16 and for the fallback, oie for type 17.
     */
    public int layoutRes;

    public RatioFrameLayout cardFrame;
    public ImageView backgroundImage;
    public TextView subtitleView;
    public TextView titleView;
    public TextView descriptionView;
    public LinearLayout container;
    /**
     * Bitmap this view recycles in close(). It is either the RGB_565 copy made in addImage or the
     * bitmap delivered by the async load.
     */
    public Bitmap cachedBitmap;
    public View hostView;

    public BannerView(Context context, app.banner.ui.BannerView banner) {
        super(context, banner);
    }

    @Override
    public void buildViews() {

        // Must run first, because every findViewById below searches the template it inflates.
        selectLayout();

        hostView = findViewById(R.id.jpw);
        // The builder gets the ids of views inside hostView and is stored in the inherited
        // adRequest field.
        BannerHolder.Builder builder = new BannerHolder.Builder(hostView);
        builder.setMarginTop(R.id.so2);
        builder.setWidth(R.id.mbu);
        builder.setMarginRight(R.id.gkq);
        builder.setMarginLeft(R.id.rnm);
        builder.setHeight(R.id.k7u);
        adRequest = builder;

        cardFrame = (RatioFrameLayout) findViewById(R.id.mbu);
        backgroundImage = (ImageView) findViewById(R.id.w9i);

        // Built in code rather than found, so addContent and addImage can attach it to cardFrame;
        // it takes id gkq, the id given to setMarginRight above.
        container = new LinearLayout(getContext());

        subtitleView = (TextView) findViewById(R.id.rnm);
        titleView = (TextView) findViewById(R.id.k7u);
        descriptionView = (TextView) findViewById(R.id.so2);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setId(R.id.gkq);


        // Views registered in the inherited viewList; subtitleView joins only when the template
        // has it.
        viewList.add(hostView);
        viewList.add(cardFrame);
        viewList.add(descriptionView);
        String title = "";

        if (!TextUtils.isEmpty(adHolder.getTitle())) {
            title = adHolder.getTitle();
        }

        // An empty title hides the view with INVISIBLE, so it still keeps its space in the
        // template.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(INVISIBLE);
        }

        String caption = adHolder.getCaption();

        // A missing caption falls back to a decoded string, and both pass through formatCode so
        // that type-16 four-character codes get split.
        String description = (!TextUtils.isEmpty(caption)) ? formatCode(caption) : formatCode(TextDecoder.decode(new byte[]{}, 25));
        descriptionView.setText(description);

        // findViewById returns null when the inflated template has no rnm view, which makes the
        // footer optional.
        if (subtitleView != null) {
            String footer = (!TextUtils.isEmpty(adHolder.getFooter())) ? adHolder.getFooter() : StringDecoder.decode(new byte[]{}, 116);
            subtitleView.setText(footer);
            viewList.add(subtitleView);
        }

        // descriptionView is the view that later progress callbacks overwrite.
        bindListeners(descriptionView);
        // Stays hidden until showAd reveals it.
        backgroundImage.setVisibility(INVISIBLE);
    }

    /**
     * Fills cardFrame with the background layers. The image view added first sits under the g1t
     * mask added after it, and views the caller adds later sit above both.
     */
    public final void applyBackground(RatioFrameLayout cardFrame, Bitmap imageBitmap) {
        if (imageBitmap != null) {
            cardFrame.addView(createBitmapView(getContext(), imageBitmap), new FrameLayout.LayoutParams(-1, -1));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.g1t);
            cardFrame.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // With no bitmap, an empty image view is shown now and filled when the URL loads;
            // without a URL, a solid colour is used instead.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createBitmapView(getContext(), null);
                cardFrame.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.g1t);
                cardFrame.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new BitmapCache.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // When adManager is null, the result is only logged and nothing is drawn.
                        if (getAdManager(BannerView.this) == null) {
                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 110));
                        } else if (bitmap == null) {
                            Logger.logNote(TextDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 110));
                            cardFrame.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 85)));
                        } else {
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 235), TextDecoder.decode(new byte[]{}, 255));
                            // The loaded bitmap becomes cachedBitmap, so close() will recycle it.
                            cachedBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (getAdConfig(BannerView.this) == null) {
                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 145), TextDecoder.decode(new byte[]{}, 99));
                        } else {
                            Logger.logNote(TextDecoder.decode(new byte[]{}, 80), TextDecoder.decode(new byte[]{}, 3) + error);
                            cardFrame.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 55)));
                        }
                    }
                });
            } else {
                // Neither a bitmap nor a URL: a plain colour background.
                cardFrame.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 190)));
            }
        }
        Logger.logNote(StringDecoder.decode(new byte[]{}, 199), TextDecoder.decode(new byte[]{}, 249));
    }

    @Override
    public void addContent(View child) {
        // -1 is MATCH_PARENT, and gravity 17 is Gravity.CENTER.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(-1, -1);
        childParams.gravity = 17;

        float ratio = 1.6F;
        // The ratio is fixed at 1.6 whatever the content.
        cardFrame.setRatio(ratio);
        Logger.logNote(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 12) + ratio);
        // The background goes in before the child so that the child draws over it.
        applyBackground(cardFrame, adHolder.getBitmap());

        // A ConstraintLayout child keeps its own layout params; any other child fills the card,
        // centred.
        if (child instanceof ConstraintLayout) {
            cardFrame.addView(child);
        } else {
            cardFrame.addView(child, childParams);
        }

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -2);
        // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 | 5) with WRAP_CONTENT (-2) size; the strip is
        // added last so it draws on top.
        containerParams.gravity = 85;
        cardFrame.addView(container, containerParams);

        addSourceAndLogo(container);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.eqs);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = 17;
        // A mutable RGB_565 copy that this view owns and recycles in close(); the caller's bitmap
        // is left as it is.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        applyBackground(cardFrame, cachedBitmap);
        // Added after the background layers, so the FIT_CENTER image shows whole above them.
        cardFrame.addView(imageView, imageParams);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -2);
        containerParams.gravity = 85;
        cardFrame.addView(container, containerParams);

        addSourceAndLogo(container);
    }

    @Override
    public boolean prepareLayout() {
        // The banner fills its parent, centred, and the method always reports true.
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        bannerLayoutParams.gravity = 17;
        setLayoutParams(bannerLayoutParams);
        return true;
    }

    /** 加载布局 */
    public final void selectLayout() {
        // Example: type 17 inflates oie, while type 5 becomes 16, writes a decoded key/value extra
        // to adManager and inflates dp5.
        templateType = adManager.getAdType();

        switch (templateType) {
            case 16:
                layoutRes = R.layout.dp5;
                break;

            case 17:
                layoutRes = R.layout.oie;
                break;

            default:
                templateType = 16;
                adManager.putExtra(StringDecoder.decode(new byte[]{}, 3), TextDecoder.decode(new byte[]{}, 56));
                layoutRes = R.layout.dp5;
                break;
        }

        // The template fills the width with wrapped height, centred in this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), params);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 43)));
    }

    /** 格式化文案 */
    public final String formatCode(String code) {
        // Only type-16 codes of exactly four characters change: "ABCD" becomes "AB", a decoded
        // separator, then "CD". Null, empty or other-length input comes back unchanged.
        return (!TextUtils.isEmpty(code) && code.length() == 4 && templateType == 16)
                ? code.substring(0, 2) + TextDecoder.decode(new byte[]{}, 95) + code.substring(2)
                : code;
    }

    /** 绑定进度和点击事件 */
    public final void bindListeners(final TextView textView) {
        // Clicks on the banner itself are consumed and do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        adHolder.setProgressListener(new Banner.ProgressListener() {
            @Override
            public void onFinish() {
                // On finish, the caption view shows a decoded text; this is skipped when the ad
                // has no caption.
                if (!TextUtils.isEmpty(getTitleData(BannerView.this).getCaption()) && textView != null) {
                    textView.setText(formatText(BannerView.this, StringDecoder.decode(new byte[]{}, 11)));
                }
            }

            @Override
            public void onFailed(int error, String message) {
                // On failure, the caption is shown again, formatted the same way as in buildViews.
                if (!TextUtils.isEmpty(getData(BannerView.this).getCaption()) && textView != null) {
                    textView.setText(formatText(BannerView.this, getDisplayData(BannerView.this).getCaption()));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });

        // Runs on every layout pass until child hn3 covers hostView in both width and height, then
        // unregisters itself.
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getHostView(BannerView.this).getLayoutParams();
                int parentWidth = getHostView(BannerView.this).getWidth();
                int parentHeight = getHostView(BannerView.this).getHeight();
                View child = getHostView(BannerView.this).findViewById(R.id.hn3);
                int childWidth = child.getWidth();
                int childHeight = child.getHeight();
                if (childWidth >= parentWidth && childHeight >= parentHeight) {
                    getHostView(BannerView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    // Sizes the child to the host's measured width and height; setLayoutParams
                    // requests another layout, which checks the sizes again.
                    params.width = parentWidth;
                    params.height = parentHeight;
                    child.setLayoutParams(params);
                }
            }
        });

        // backgroundImage acts as the close control and stays hidden until showAd.
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public void showAd(AdViewHost host, String key) {
        super.showAd(host, key);

        // The interval is in milliseconds for postDelayed; zero or a negative value shows the
        // control at once.
        int interval = getRefreshInterval(adManager);
        if (interval > 0) {
            // new Handler() binds to the calling thread's looper, so the delayed reveal runs on
            // that thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    getBackgroundImage(BannerView.this).setVisibility(VISIBLE);
                }
            };
            handler.postDelayed(runnable, interval);
        } else {
            backgroundImage.setVisibility(VISIBLE);
        }

        View targetView = hostView.findViewById(R.id.mcn);
        AnimatorSet animatorSet = new AnimatorSet();
        // Two animators on mcn, each going 1.0, then 0.8, then 1.0 over 1000 ms and repeating
        // forever (-1 is ValueAnimator.INFINITE), played together.
        ObjectAnimator firstPulse = ObjectAnimator.ofFloat(targetView, StringDecoder.decode(new byte[]{}, 217), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator secondPulse = ObjectAnimator.ofFloat(targetView, StringDecoder.decode(new byte[]{}, 182), new float[]{1.0f, 0.8f, 1.0f});
        firstPulse.setRepeatCount(-1);
        secondPulse.setRepeatCount(-1);
        animatorSet.setDuration(1000);
        animatorSet.play(firstPulse).with(secondPulse);

        // Kept in the inherited animator field.
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getKey() {
        return StringDecoder.decode(new byte[]{}, 19);
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check guards against a bitmap already recycled elsewhere, and setting the
        // field to null stops a second close() from touching it.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * These static accessors let the anonymous listeners reach instance fields; getData,
     * getDisplayData and getTitleData all return adHolder.
     */
    public static Banner getData(BannerView view) {
        return view.adHolder;
    }

    public static ImageView getBackgroundImage(BannerView view) {
        return view.backgroundImage;
    }

    public static View getHostView(BannerView view) {
        return view.hostView;
    }

    /**
     * getAdConfig and getAdManager both return adManager.
     */
    public static AdConfig getAdConfig(BannerView view) {
        return view.adManager;
    }

    public static Banner getDisplayData(BannerView view) {
        return view.adHolder;
    }

    public static Banner getTitleData(BannerView view) {
        return view.adHolder;
    }

    public static String formatText(BannerView view, String text) {
        return view.formatCode(text);
    }

    /**
     * Stores the given bitmap and returns it; close() will then recycle it.
     */
    public static Bitmap setCachedBitmap(BannerView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static AdConfig getAdManager(BannerView view) {
        return view.adManager;
    }

}
