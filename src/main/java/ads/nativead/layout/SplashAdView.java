/*
 * Builds and lays out a full-screen splash ad on top of AdBannerView, choosing one of several
 * inflated layouts from the ad type. buildViews drives setup: selectLayout inflates the template,
 * child views are looked up and filled with text, click handlers are bound, and the close icon is
 * sized. sizeMediaView then reads the screen size to pick an orientation and, in landscape,
 * installs a pre-draw listener that resizes the content column. addContent or addImage later fill
 * the ratio-sized media container through applyBackground, and showAd reveals the close icon
 * container and starts an animation. Fields such as templateId, orientation, rootView and
 * mediaView are set during buildViews and read by every later call, so those calls depend on it
 * having run first.
 */
package ads.nativead.layout;

import app.config.codec.DimensionUtils;
import app.config.codec.Logger;
import app.util.toast.DensityUtil;
import app.image.cache.BitmapCache;
import ads.core.AdViewHost;
import app.banner.ui.BannerView;
import ads.banner.widget.AdBannerView;
import app.banner.ui.BannerHolder;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.layout.RatioFrameLayout;
import com.widget.PulseLoadingView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

/**
 * 开屏广告视图
 * 负责广告模板加载、适配、渲染与动画效果
 */
public class SplashAdView extends AdBannerView {

    // 核心数据与状态
    public int orientation; // 当前展示模式：0 横屏，1 竖屏
    /**
     * Filled from display metrics in sizeMediaView; screenHeight is also the start offset of the
     * template 15 slide-in in showAd.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Inflated in selectLayout with no parent and attached in buildViews; in landscape its height
     * sets the 9/10 width cap used by the pre-draw listener.
     */
    public View rootView; // 广告模板根视图
    /**
     * Taken from adManager.getAdType() in selectLayout; any value not listed in its switch is
     * replaced by 3, so later checks only ever see listed values.
     */
    public int templateId; // 广告模板ID（对应不同排版样式）
    /**
     * View with id jpw; its width is rewritten by the landscape pre-draw listener, and the
     * template 15 slide-in animates the view with that same id.
     */
    public View contentView; // 广告内容视图

    // 图片核心组件
    public RatioFrameLayout mediaView; // 主媒体容器（带宽高比，放广告主图）

    // 按钮与动画
    public TextView titleView; // 标题文本
    public TextView descriptionView; // 广告描述文本
    /**
     * Either the layout's so2 TextView or, when the layout lacks one, the label of a
     * PulseLoadingView that is given the so2 id.
     */
    public TextView actionButton; // 行动按钮
    /**
     * Resized per template in adjustCloseIcon and enlarged to 25dp on click for templates 19 to
     * 21.
     */
    public View closeIcon; // 关闭按钮
    /**
     * Hidden at the end of adjustCloseIcon and shown again by showAd, either at once or after the
     * refresh interval.
     */
    public FrameLayout iconContainer; // 图标容器
    /**
     * Created in code rather than inflated; addContent and addImage pin it to the bottom-right of
     * mediaView and hand it to addSourceAndLogo.
     */
    public LinearLayout bottomBar; // 底部操作栏

    // 开屏广告配置
    public int topMargin; // 顶部边距

    /**
     * Counts pre-draw callbacks so the landscape listener can remove itself; sizeMediaView resets
     * it to 0 before registering.
     */
    public int preDrawCount; // 预绘制计数
    /**
     * Layout resource chosen in selectLayout from templateId.
     */
    public int layoutResId; // 布局资源ID


    /**
     * Only forwards to the superclass; no views exist until buildViews runs.
     */
    public SplashAdView(Context context, BannerView adModel) {
        super(context, adModel);
    }

    @Override
    public void onClick() {
        // The superclass click handling runs first, so it still happens even if the resize below
        // throws and is swallowed.
        super.onClick();
        try {
            // 这些模板的关闭按钮较小，点击后放大
            if (templateId == 19 || templateId == 20 || templateId == 21) {
                // The same pixel size is used for width and height, keeping the icon square; at
                // density 3 this is 75 px.
                int db = DensityUtil.dpToPx(getContext(), 25.0f);
                ViewGroup.LayoutParams lp = closeIcon.getLayoutParams();
                lp.width = db;
                lp.height = db;
                closeIcon.setLayoutParams(lp);
                Logger.logNote(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 134));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Puts the ad image plus a full-size overlay drawable (g1t) into mediaView, or falls back to
     * loading getImageUrl() or to a plain colour. The overlay is always added after the image so
     * it draws on top in the FrameLayout. In portrait, for templates outside 9 to 17, a bitmap
     * that is at least 1.6666666 wide per unit height and 150 px or more on each side takes no
     * branch and adds no views at all.
     */
    public final void applyBackground(RatioFrameLayout mediaView, Bitmap bitmap) {
        // 类型 1：优先使用直接传入的 bitmap（本地位图）
        if (bitmap != null) {
            // Float division keeps the fraction: a 1080x1920 bitmap gives 0.5625, so it is treated
            // as too narrow below.
            float imgRatio = bitmap.getWidth() / (float) bitmap.getHeight();

            if (orientation == 1) {
                // 竖屏模式：对特定模板（templateId >= 9 && <= 17）做适配，否则按比例设置控件
                if (templateId >= 9 && templateId <= 17) {
                    mediaView.addView(createBitmapView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView bgImageView = new ImageView(getContext());
                    bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bgImageView.setImageResource(R.drawable.g1t);
                    mediaView.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // 其它模板：比例小于 1.6666666 或图片过小时，固定比例并居中裁剪
                    if (imgRatio < 1.6666666f || bitmap.getWidth() < 150 || bitmap.getHeight() < 150) {
                        float ratio = 1.6666666f;
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 180) + ratio);
                        mediaView.setRatio(ratio);

                        // 居中裁剪铺满
                        ImageView imageView = createBitmapView(getContext(), bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView bgImageView = new ImageView(getContext());
                        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        bgImageView.setImageResource(R.drawable.g1t);
                        mediaView.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else { // 横屏模式：直接铺图
                mediaView.addView(createBitmapView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bgImageView = new ImageView(getContext());
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView.setImageResource(R.drawable.g1t);
                mediaView.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // 类型 2：通过 getImageUrl() 返回的地址加载背景图
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The view is added before the load with no bitmap, so the overlay and layout
                // exist at once and the listener only has to set the bitmap.
                ImageView imageView = createBitmapView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bgImageView = new ImageView(getContext());
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView.setImageResource(R.drawable.g1t);
                mediaView.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(url, new BitmapCache.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // Once adManager is null the result is dropped without touching any view.
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 122));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 94));
                            // A null bitmap counts as a load failure and gets a fallback
                            // background colour instead of an image.
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 234)));
                            return;
                        }
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 102));
                        // Storing the bitmap in adHolder lets later reads of adHolder.getImage()
                        // see the loaded image.
                        adHolder.setImage(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 117));
                            return;
                        }
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 187) + error);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 39)));
                    }
                });
            } else {
                // 无图与URL时设置默认背景色
                mediaView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 180)));
            }
        }
        // Runs on every path, before any URL load has finished.
        Logger.logNote(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 246));
    }

    /**
     * Wires the close icon to close(), lets bindStatusText handle the action button, and gives the
     * whole view an empty click listener. Under Android rules, setting a listener makes the view
     * clickable, so taps on empty areas are consumed here instead of passing to views behind it.
     */
    public final void bindClickListeners() {
        // 关闭按钮点击事件
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 绑定行动按钮
        bindStatusText(actionButton);

        // 容器点击事件（空实现）
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Picks a square close-icon size from templateId, for example 20dp for template 21 and 15dp
     * for both 20 and 23. Every other template keeps a size of 0 and so keeps its layout size. In
     * all cases iconContainer ends up invisible until showAd reveals it.
     */
    public final void adjustCloseIcon() {
        int w = 0;
        if (templateId == 19) {
            w = DensityUtil.dpToPx(getContext(), 11);
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 144));
        } else if (templateId == 20) {
            w = DensityUtil.dpToPx(getContext(), 15);
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 216));
        } else if (templateId == 21) {
            w = DensityUtil.dpToPx(getContext(), 20);
            Logger.logNote(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 36));
        } else if (templateId == 22) {
            w = DensityUtil.dpToPx(getContext(), 10);
            Logger.logNote(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 188));
        } else if (templateId == 23) {
            w = DensityUtil.dpToPx(getContext(), 15);
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 216));
        } else {
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 116));
        }

        // The try block also catches a ClassCastException if iconContainer's parent params are not
        // LinearLayout params.
        if (w > 0) {
            try {
                ViewGroup.LayoutParams lp = closeIcon.getLayoutParams();
                lp.width = w;
                lp.height = w;
                closeIcon.setLayoutParams(lp);
                String manufacturer = android.os.Build.BRAND.toLowerCase();
                // Only when the lower-cased device brand equals a string from StringDecoder2 is
                // the container given right gravity. The params object is changed in place without
                // setLayoutParams.
                if (!TextUtils.isEmpty(manufacturer) && StringDecoder2.decode(new byte[]{}, 45).equals(manufacturer)) {
                    if (iconContainer != null) {
                        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
                        iconParams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (iconContainer != null) {
            // Hidden here so the close control cannot be used before showAd decides when to show
            // it.
            iconContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads an optional top margin from adManager's extras. A non-numeric value makes
     * Integer.parseInt throw, and nothing here catches it.
     */
    @Override
    public boolean prepareLayout() {
        if (!TextUtils.isEmpty(adManager.getExtra(StringDecoder.decode(new byte[]{}, 57)))) {
            topMargin = Integer.parseInt(adManager.getExtra(StringDecoder.decode(new byte[]{}, 41)));
        }

        // 设置根布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Applies only when exactly one child is attached, which is the rootView added by
        // buildViews, and the margin is positive. That child is then centred horizontally and
        // shifted down by topMargin.
        if (getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            contentParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentParams.topMargin = topMargin;
        }
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Classifies the screen as landscape only when its pixel width is strictly greater than its
     * height, so a square screen counts as portrait. For example, 1920x1080 gives orientation 0
     * and 1080x2340 gives 1. The layoutParams argument is the set buildViews later uses to attach
     * rootView, not mediaView's own params.
     */
    public final void sizeMediaView(RatioFrameLayout mediaView, FrameLayout.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 13));
        if (windowManager == null) { // the service name is a hidden string this copy can't read (app.strings)
            windowManager = getContext().getSystemService(WindowManager.class);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 屏幕宽高判断 -> 横/竖
        if (screenWidth > screenHeight) {
            // 横屏
            Logger.logNote(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 224));
            orientation = 0;
            ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
            // In landscape the media container fills the available height, and its width follows
            // from the ratio.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(lp);
        } else {
            // 竖屏
            Logger.logNote(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 151));
            orientation = 1;
        }
        // Passes the chosen orientation to RatioFrameLayout so it can size itself for that mode.
        mediaView.setMode(orientation);

        if (orientation == 0) {
            // 横屏
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 40));

            preDrawCount = 0;
            // 模板 2/5：内容区宽度自适应
            if (templateId == 2 || templateId == 5) {
                // For templates 2 and 5 the v5h view is also set to wrap its width; if the layout
                // has no such view, this is skipped.
                View layoutContent = rootView.findViewById(R.id.v5h);
                if (layoutContent != null) {
                    ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutContent.setLayoutParams(params);
                }
            }


            // Runs on up to three pre-draw passes. The counter is 0 and then 1 on the first two,
            // and on the third it is 2, so the listener removes itself but still does that pass's
            // work. Each pass widens or narrows mediaView and then sets contentView's width to
            // match.
            mediaView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        mediaView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    if (params != null) {
                        int paddingLeft = contentView.getPaddingLeft();
                        int paddingRight = contentView.getPaddingRight();
                        int contentWidth = 0;

                        if (templateId >= 9 && templateId <= 17) {
                            // Templates 9 to 17 reserve an extra 10dp on each side. Example: media
                            // width 900, paddings 20 and 20, and 10dp = 30 px give 900 + 40 + 60 =
                            // 1000.
                            contentWidth = mediaView.getWidth() + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                        } else {
                            contentWidth = mediaView.getWidth() + paddingLeft + paddingRight;
                        }

                        // The cap is 90% of the root's height, for example 1080 gives 972.
                        int screenMaxWidth = rootView.getHeight() * 9 / 10;

                        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 141) + contentWidth + StringDecoder.decode(new byte[]{}, 155) + mediaView.getHeight() + StringDecoder2.decode(new byte[]{}, 35) + mediaView.getRatio());
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 3) + contentWidth + StringDecoder2.decode(new byte[]{}, 124) + screenMaxWidth);

                        // When narrower than the cap, the media is stretched so the whole column
                        // equals the cap. For example, content 800 against cap 972 with paddings
                        // 20 and 20 on a plain template gives media width 932.
                        if (contentWidth < screenMaxWidth) {
                            // 内容宽度小于根视图高度的 9/10 时，按该宽度拉伸媒体视图
                            if (templateId >= 9 && templateId <= 17) {
                                mediaParams.width = screenMaxWidth - paddingLeft - paddingRight - DensityUtil.dpToPx(getContext(), 10) * 2;
                            } else {
                                mediaParams.width = screenMaxWidth - paddingLeft - paddingRight;
                            }
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 7) + mediaParams.width);
                            // The ratio is recomputed from the new width and the current height,
                            // so the height stays fixed while the width grows.
                            mediaView.setRatio((float) mediaParams.width / mediaView.getHeight());
                            mediaView.setLayoutParams(mediaParams);
                            contentWidth = screenMaxWidth;
                        } else {
                            // 超过最大宽度，需调整布局
                            float realRatio = (float) mediaView.getWidth() / mediaView.getHeight(); // 当前视图比例
                            float realRatioMax = mediaView.getRatio(); // 设定比例
                            // 偏差过大时按设定比例调整宽度
                            if (realRatioMax != 0 && (realRatio > realRatioMax + 1 || realRatio < realRatioMax - 1)) {
                                Log.d(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 150) + mediaView.getRatio());
                                mediaParams.width = (int) (mediaView.getHeight() * mediaView.getRatio());
                                mediaView.setRatio(0);
                                mediaView.setLayoutParams(mediaParams);
                                if (templateId >= 9 && templateId <= 17) {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                } else {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            } else if (mediaView.getRatio() == 0) { // 未设置宽高比时使用 1.6
                                Log.d(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 252) + mediaView.getRatio());
                                mediaParams.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setRatio(1.6f);
                                mediaView.setLayoutParams(mediaParams);
                                Log.d(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 187) + mediaParams.width + StringDecoder2.decode(new byte[]{}, 169) + mediaParams.height);
                                if (templateId >= 9 && templateId <= 17) {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                } else {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            } else if (mediaView.getRatio() == 0) {
                                Logger.logTrace(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 223) + mediaView.getRatio());
                                mediaParams.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setRatio(1.6f);
                                mediaView.setLayoutParams(mediaParams);
                                Logger.logTrace(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 17) + mediaParams.width + StringDecoder.decode(new byte[]{}, 56) + mediaParams.height);

                                if (templateId >= 9 && templateId <= 17) {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                } else {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            } else if (mediaView.getRatio() == 0) { // 未设置宽高比时使用 1.6
                                Logger.logTrace(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 70) + mediaView.getRatio());
                                mediaParams.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setRatio(1.6f);
                                mediaView.setLayoutParams(mediaParams);
                                Logger.logTrace(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 19) + mediaParams.width + StringDecoder2.decode(new byte[]{}, 97) + mediaParams.height);
                                if (templateId >= 9 && templateId <= 17) {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                } else {
                                    contentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            }
                        }
                        // The column width always follows the media width computed on this pass,
                        // and its height fills the parent.
                        params.width = contentWidth;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentView.setLayoutParams(params);
                    }
                    preDrawCount++;
                    // Returning false cancels the current draw, so the frame is redrawn with the
                    // updated params instead of showing the old sizes first.
                    return false;
                }
            });
        }
    }

    /**
     * Called only for template 15 from addContent. Adds 44dp to mediaView's existing top margin,
     * so a second call would add it again. It then makes c2b wrap its height with no weight and
     * makes h4t fill its parent. The casts require mediaView to sit in a RelativeLayout and c2b
     * and h4t in a LinearLayout, otherwise they throw.
     */
    public final void adjustLayoutHeights(RatioFrameLayout mediaView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 44) + layoutParams.topMargin;
        mediaView.setLayoutParams(layoutParams);

        // c2b：高度自适应，取消权重
        RelativeLayout linearLayout = (RelativeLayout) rootView.findViewById(R.id.c2b);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        llParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        llParams.weight = 0;
        linearLayout.setLayoutParams(llParams);

        // h4t：高度填满
        RelativeLayout linearLayout2 = (RelativeLayout) rootView.findViewById(R.id.h4t);
        LinearLayout.LayoutParams ll2Params = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
        ll2Params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayout2.setLayoutParams(ll2Params);
    }

    /**
     * Maps templateId to a layout resource, and several ids share one layout, for example 9 and 10
     * share ql6 while 3 and 19 to 23 share mfb. Ids without a case, including 16 to 18, fall to
     * the default, which rewrites templateId to 3 so later branches treat them as template 3.
     */
    public final void selectLayout() {

        templateId = adManager.getAdType();

        switch (templateId) {
            case 1:
                layoutResId = R.layout.ck5;
                break;
            case 2:
                layoutResId = R.layout.et0;
                break;
            case 3:
                layoutResId = R.layout.mfb;
                break;
            case 4:
                layoutResId = R.layout.i26;
                break;
            case 5:
                layoutResId = R.layout.qm3;
                break;
            case 6:
                layoutResId = R.layout.gpx;
                break;
            case 7:
                layoutResId = R.layout.jkf;
                break;
            case 8:
                layoutResId = R.layout.xx8;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.ql6;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.ho4;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.zh6;
                break;
            case 15:
                layoutResId = R.layout.d6v;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.mfb;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.ho4;
                break;
            default:
                // 未知模板回退到模板 3
                Logger.logWarn(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 235));
                templateId = 3;
                layoutResId = R.layout.mfb;
                break;
        }

        // Inflating with a null parent drops the layout root's XML layout params; buildViews
        // supplies the params when it calls addView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // The whole view's background colour comes from a StringDecoder string parsed by
        // Color.parseColor, which throws on a malformed colour.
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 183)));
    }

    /**
     * Fills mediaView for a view-based ad creative. The ratio is set to 1.6 first, and
     * applyBackground may override it with 1.6666666 in portrait. The order of addView calls
     * stacks the background and overlay at the bottom, then the ad view, then bottomBar on top.
     */
    @Override
    public void addContent(View ad) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;


        // 使用固定比例1.6显示广告主图
        mediaView.setRatio(1.6f);
        Logger.logNote(StringDecoder.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 220) + 1.6f);
        applyBackground(mediaView, adHolder.getImage());

        mediaView.addView(ad, params);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(bottomBar, contentParams);

        addSourceAndLogo(bottomBar);

        // Template 15 gets its extra margin and height changes only after the content is in place.
        if (templateId == 15) {
            adjustLayoutHeights(mediaView);
        }

    }


    /**
     * Shows a bitmap creative; the bitmap must not be null, since its size is read at once. Unless
     * the template is 15, it also stores an RGB_565 copy in adHolder and uses that copy as the
     * background, while the image view shows the original.
     */
    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.eqs);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Only small square images keep their own pixel size, for example 100x100 stays 100x100
        // instead of stretching to fill mediaView.
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }

        // Templates 9 to 17 keep mediaView's current ratio; only template 15 adds 2dp side and 4dp
        // top and bottom padding and a frame background.
        if (templateId >= 9 && templateId <= 17) {
            if (templateId == 15) {
                int dv = DensityUtil.dpToPx(getContext(), 4);
                int lr = DensityUtil.dpToPx(getContext(), 2);
                imageView.setPadding(lr, dv, lr, dv);
                imageView.setBackgroundResource(R.drawable.buv);
            }

        } else {
            float ratio = (float) width / height; // 获取图片比例
            // The ratio is 0 only when the width is 0, and then 1.6 is used; otherwise a 1200x600
            // image sets the ratio to 2.0.
            if (ratio == 0) {
                mediaView.setRatio(1.6f);
            } else {
                mediaView.setRatio(ratio);
            }
        }
        Logger.logNote(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 241) + templateId + StringDecoder.decode(new byte[]{}, 187) + mediaView.getRatio());

        if (templateId != 15) {
            // The copy uses a mutable RGB_565 config, and it is what both adHolder and
            // applyBackground receive.
            Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adHolder.setImage(copyBitmap);
            applyBackground(mediaView, copyBitmap);
        }
        // Added after applyBackground's views, so the full image draws above the background and
        // its overlay.
        mediaView.addView(imageView, params);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(bottomBar, contentParams);

        addSourceAndLogo(bottomBar);
    }


    @Override
    public String getKey() {
        // Returns a fixed string from StringDecoder as this view's key.
        return StringDecoder.decode(new byte[]{}, 186);
    }

    @Override
    public void showAd(AdViewHost host, String key) {
        // The superclass runs first; afterwards the close icon container is revealed and the entry
        // animation starts.
        super.showAd(host, key);
        //关闭按钮延迟显示
        int refreshInterval = getRefreshInterval(this.adManager);
        if (refreshInterval > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so showAd must be
            // called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iconContainer != null) {
                        iconContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, refreshInterval);
        } else {
            if (iconContainer != null) {
                iconContainer.setVisibility(View.VISIBLE);
            }
        }
        if (templateId == 15) {
            View mainContent = rootView.findViewById(R.id.jpw);
            // Animates the jpw view along a property named by a StringDecoder2 string, from
            // screenHeight to 0 over 500 ms. The animator is kept in the inherited animator field.
            animator = ObjectAnimator.ofFloat(mainContent, StringDecoder2.decode(new byte[]{}, 188), new float[]{(float) screenHeight, 0});
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // Both animators run 1.0 to 0.8 to 1.0 on the action button and repeat forever. The
            // set's 1000 ms duration applies to each child, so each pulse cycle lasts one second.
            ObjectAnimator firstPulse = ObjectAnimator.ofFloat(actionButton, StringDecoder2.decode(new byte[]{}, 63), new float[]{1.0f, 0.8f, 1.0f});
            ObjectAnimator secondPulse = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 131), new float[]{1.0f, 0.8f, 1.0f});
            firstPulse.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数
            secondPulse.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000);//时间1s
            animatorSet.play(firstPulse).with(secondPulse);//两个动画同时开始
            animator = animatorSet;
            animator.start();
        }
    }

    /**
     * Entry point that builds the view tree in a fixed order. The layout must be chosen and
     * inflated before any lookup, and texts and listeners need the looked-up views. Sizing is done
     * last, before rootView is attached.
     */
    @Override
    public void buildViews() {
        selectLayout();
        // Registers view ids with the BannerHolder builder, which is kept in adRequest and updated
        // below as optional views turn out to exist.
        BannerHolder.Builder builder = new BannerHolder.Builder(rootView);
        builder.setWidth(R.id.mbu);
        builder.setMarginRight(R.id.gkq);
        builder.setMarginTop(R.id.so2);
        builder.setMarginLeft(R.id.rnm);
        builder.setHeight(R.id.k7u);
        adRequest = builder;
        titleView = (TextView) rootView.findViewById(R.id.rnm);
        closeIcon = rootView.findViewById(R.id.w9i);
        iconContainer = (FrameLayout) rootView.findViewById(R.id.bow);
        mediaView = (RatioFrameLayout) rootView.findViewById(R.id.mbu);
        descriptionView = (TextView) rootView.findViewById(R.id.k7u);
        actionButton = (TextView) rootView.findViewById(R.id.so2);
        // When the layout has no so2 TextView, the PulseLoadingView with id t7_ must exist, or the
        // next call throws. Its label takes the so2 id so later code finds it by that id.
        if (actionButton == null) {
            PulseLoadingView lsv = (PulseLoadingView) rootView.findViewById(R.id.t7_);
            actionButton = lsv.getLabel();
            actionButton.setId(R.id.so2);
            lsv.setHaloColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 49)));
            lsv.setCircleColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 247)));
        }
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.gkq);

        View menulayout = rootView.findViewById(R.id.vqb);

        contentView = rootView.findViewById(R.id.jpw);


        // contentView and mediaView are always added to viewList; the menu and the action button
        // are added only when present and not hidden.
        viewList.add(contentView);
        viewList.add(mediaView);

        if (menulayout != null) {
            // 特定模板隐藏菜单（10/12/14）
            if (templateId == 10 || templateId == 12 || templateId == 14) {
                menulayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                params.topMargin = 0;
                contentView.setLayoutParams(params);
            } else {
                viewList.add(menulayout);
            }

        }
        if (templateId == 15) {
            // For template 15 with a non-empty link, the q6z image view is shown and filled
            // asynchronously, and the bitmap is also kept in iconBitmap. A failed load leaves the
            // view visible but empty.
            String link = adHolder.getLink();
            if (!TextUtils.isEmpty(link)) {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.q6z);
                imageView.setVisibility(View.VISIBLE);
                adRequest.setMarginBottom(R.id.q6z);
                BitmapCache.getCache().loadBitmap(getContext(), link, new BitmapCache.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (imageView != null) {
                            SplashAdView.this.iconBitmap = bitmap;
                            imageView.setImageBitmap(iconBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {

                    }
                });
            }
        }


        // The title comes from getTitle and may stay empty; description and action text fall back
        // to StringDecoder2 strings when the footer or caption is empty.
        String titleStr = "";
        String descriptionStr;
        String actionStr;
        if (!TextUtils.isEmpty(adHolder.getTitle())) {
            titleStr = adHolder.getTitle();
        }
        if (!TextUtils.isEmpty(adHolder.getFooter())) {
            descriptionStr = adHolder.getFooter();
        } else {
            descriptionStr = StringDecoder2.decode(new byte[]{}, 139);
        }
        if (!TextUtils.isEmpty(adHolder.getCaption())) {
            actionStr = adHolder.getCaption();
        } else {
            actionStr = StringDecoder2.decode(new byte[]{}, 183);
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(descriptionStr)) {
                // titleView is given the description text taken from the footer, not the title.
                titleView.setText(descriptionStr);
            }
            adRequest.setMarginLeft(R.id.rnm);
        }
        if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descriptionStr)) {
            // Example: footer A and title B give A, a separator and B for templates 3 and 6, and B
            // for other templates. Other templates fall back to A when the title is empty, and
            // descriptionView shows the result.
            if (templateId == 3 || templateId == 6) {
                titleStr = descriptionStr + StringDecoder2.decode(new byte[]{}, 47) + titleStr;
            } else {
                if (TextUtils.isEmpty(titleStr)) {
                    titleStr = descriptionStr;
                }
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(titleStr);
                adRequest.setHeight(R.id.k7u);
            }
        }
        if (actionButton != null) {
            viewList.add(actionButton);
            actionButton.setText(actionStr);
            // Uses the button's id, which is so2 in both the layout and PulseLoadingView cases.
            adRequest.setMarginTop(actionButton.getId());
        }

        // Listeners and close-icon sizing need closeIcon, actionButton and iconContainer, which
        // were looked up above.
        bindClickListeners();
        adjustCloseIcon();

        // These params are for rootView itself, and sizeMediaView overrides their width and height
        // in landscape.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sizeMediaView(mediaView, mediaParams);
        // 模板 15
        if (templateId == 15) {
            // Template 15 fills the full height and is pushed down by a dimension from
            // DimensionUtils.
            mediaParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaParams.topMargin = DimensionUtils.getResourceDimension(getContext());
        } else {
            mediaParams.gravity = Gravity.CENTER;

            // 如果是竖屏模式
            if (orientation == 1) {
                try {
                    String b = android.os.Build.BRAND.toLowerCase();
                    // In portrait, devices whose lower-cased brand equals one of four
                    // StringDecoder strings get 10dp margins on both sides. Any exception here is
                    // ignored, leaving the margins at 0.
                    if (TextUtils.equals(b, StringDecoder2.decode(new byte[]{}, 250)) || TextUtils.equals(b, StringDecoder.decode(new byte[]{}, 191)) ||
                            TextUtils.equals(b, StringDecoder.decode(new byte[]{}, 15)) || TextUtils.equals(b, StringDecoder.decode(new byte[]{}, 200))) {
                        mediaParams.rightMargin = mediaParams.leftMargin = DensityUtil.dpToPx(getContext(), 10);
                    }
                } catch (Exception ignore) {

                }
            }
        }

        // Attaching rootView last means the onPreDraw listener registered in sizeMediaView fires
        // once the tree is laid out.
        addView(rootView, mediaParams);

    }


}
