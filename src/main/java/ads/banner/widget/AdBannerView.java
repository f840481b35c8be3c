/*
 * Abstract banner ad view, built on NativeAdView, that puts an ad's content on screen and reports
 * the outcome. renderAd chooses between a ready-made view from adHolder, an image already held by
 * adHolder, or an image fetched through BitmapCache. On success it attaches the request's views
 * with addAdViews and hands itself to a host through showAd. The fields adHolder, adManager,
 * adRequest, viewList and shown are not declared here, so they are inherited and shared by these
 * methods. addSourceAndLogo and bindStatusText are helpers that decorate a layout or mirror
 * download progress into a TextView.
 */
package ads.banner.widget;

import app.banner.ui.Banner;
import app.banner.ui.BannerHolder;
import app.banner.ui.BannerView;
import app.config.codec.Logger;
import app.image.cache.BitmapCache;
import app.util.toast.DensityUtil;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;
import ads.core.AdViewHost;

import app.strings.StringCipher;
import app.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import java.util.List;

/**
 * 广告Banner基类
 */
public abstract class AdBannerView extends NativeAdView {
    /**
     * Passes null attributes on; all three constructors end in the superclass constructor with the
     * same BannerView.
     */
    public AdBannerView(Context context, BannerView viewHolder) {
        this(context, null, viewHolder);
    }

    public AdBannerView(Context context, AttributeSet attrs, BannerView viewHolder) {
        this(context, attrs, 0, viewHolder);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr, BannerView viewHolder) {
        super(context, attrs, defStyleAttr, viewHolder);
    }

    /**
     * Replaces the holder's progress listener with one that writes into text. A null text turns
     * every callback into a no-op.
     */
    public void bindStatusText(final TextView text) {
        adHolder.setProgressListener(new Banner.ProgressListener() {
            @Override
            public void onProgress(int total) {
                // Each progress report rebuilds the whole label, with total placed between two
                // decoded fragments.
                if (null != text)
                    text.setText(StringDecoder.decode(new byte[]{}, 179) + total + StringDecoder.decode(new byte[]{}, 219));
            }

            @Override
            public void onFinish() {
                if (null != text)
                    text.setText(StringCipher.decode(new byte[]{}, 197));
            }

            @Override
            public void onFailed(int ret, String reason) {
                // On failure the label keeps its previous content unless the holder has a
                // non-empty caption.
                if (null != text && !TextUtils.isEmpty(adHolder.getCaption())) {
                    text.setText(adHolder.getCaption());
                }
            }
        });
    }

    /**
     * Only negative values fall back to 1000, so -1 gives 1000 while 0 passes through unchanged as
     * 0.
     */
    public int getRefreshInterval(AdConfig adInfo) {
        int interval = adInfo.getInt(StringDecoder.decode(new byte[]{}, 213));
        if (interval < 0) {
            return 1000;
        }

        return interval;
    }

    /**
     * Appends, in this order, a source label (only when the holder's key is non-empty) and then a
     * logo. Nothing is added when there is no holder.
     */
    public void addSourceAndLogo(LinearLayout layout) {
        if (null == adHolder)
            return;

        if (!TextUtils.isEmpty(adHolder.getKey())) {//添加广告来源
            TextView src = new TextView(getContext());
            src.setId(R.id.tv_source);
            src.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 134)));
            src.setText(adHolder.getKey());
            src.setPadding(DensityUtil.dpToPx(getContext(), 5.0F), 0, DensityUtil.dpToPx(getContext(), 5.0F), 0);
            src.setGravity(Gravity.CENTER);
            src.setTextColor(Color.WHITE);
            src.setTextSize(10.0F);
            src.setText(adHolder.getKey());
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(src, textLp);
        }

        int height = DensityUtil.dpToPx(getContext(), 15.0F);
        ImageView logo = new ImageView(getContext());
        int width;
        if (null != adHolder.getBitmap()) {//添加LOGO
            // Keeps the bitmap's aspect ratio at the fixed height. For example, a 200x50 bitmap
            // with a 45px height (15dp at density 3) gives 200*45/50 = 180px; integer division
            // truncates.
            width = adHolder.getBitmap().getWidth() * height / adHolder.getBitmap().getHeight();
            logo.setImageBitmap(adHolder.getBitmap());
        } else {//添加保底LOGO
            // The fallback logo has a fixed 30dp width, whatever the drawable's own proportions.
            width = DensityUtil.dpToPx(getContext(), 30.0F);
            logo.setImageResource(R.drawable.xqy);
        }

        logo.setId(R.id.gof);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(getContext(), 15.0F));
        // This margin separates the logo from the source label that may precede it.
        imageLp.leftMargin = DensityUtil.dpToPx(getContext(), 10.0F);
        layout.addView(logo, imageLp);
    }

    /**
     * There are four outcomes: a holder view is shown at once; a held image is shown at once; a
     * URL starts an asynchronous load that finishes in the callback; and no URL at all is
     * reported, after which the method stops.
     */
    @Override
    public void renderAd(final AdViewHost host) {
        View view = adHolder.getView();
        if (null != view) {
            // A View may have only one parent, and adding a child that still has one throws
            // IllegalStateException, so the view is detached before addContent.
            if (null != view.getParent())
                ((ViewGroup) view.getParent()).removeView(view);

            shown = true;
            addContent(view);
        } else {
            final String imageUrl = getImageUrl();
            if (null == adHolder.getImage()) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImage(imageUrl, new BitmapCache.Listener() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            if (null != adManager) {
                                if (null != bitmap) {
                                    // A recycled bitmap can no longer be drawn, so it is reported
                                    // instead of shown.
                                    if (bitmap.isRecycled()) {
                                        adManager.reportError(StringDecoder.decode(new byte[]{}, 214), StringCipher.decode(new byte[]{}, 99), "", "");
                                        return;
                                    }
                                    // Storing the image on the holder lets a later renderAd take
                                    // the held-image branch without downloading again.
                                    adHolder.setImage(bitmap);
                                    shown = true;
                                    addImage(bitmap);
                                } else {
                                    adManager.reportError(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 70), "", "");
                                    return;
                                }
                                // The callback runs after renderAd has already returned, so it
                                // repeats the method's closing step itself.
                                if (adRequest != null) addAdViews(adRequest.build());
                                showAd(host, getKey());
                            } else {
                                Logger.log(StringCipher.decode(new byte[]{}, 58),
                                        StringDecoder.decode(new byte[]{}, 94));
                            }
                        }

                        @Override
                        public void onLoadFailed(String url, String error) {
                            if (null == adManager) {
                                Logger.log(StringCipher.decode(new byte[]{}, 140),
                                        StringDecoder.decode(new byte[]{}, 102));
                            } else {
                                // An id of -1 switches from reporting to the manager to showing a
                                // toast built from one of the manager's extras; the same split
                                // appears in the other branches.
                                if (adManager.getId() != -1)
                                    adManager.reportError(StringCipher.decode(new byte[]{}, 82), error, "", "");
                                else
                                    AdConfig.showMessage(adManager.getExtra(StringDecoder.decode(new byte[]{}, 137)), AdConfig.MessageType.TOAST, getContext());
                            }
                        }
                    });

                    // Returning here keeps the closing step from running before the image exists;
                    // the callback performs that step instead.
                    return;
                } else {
                    if (adManager.getId() != -1)
                        adManager.reportError(StringDecoder.decode(new byte[]{}, 17), StringCipher.decode(new byte[]{}, 110), "", "");
                    else
                        AdConfig.showMessage(adManager.getExtra(StringDecoder.decode(new byte[]{}, 242)), AdConfig.MessageType.TOAST, getContext());

                    return;
                }
            } else {
                shown = true;
                addImage(adHolder.getImage());
            }
        }

        if (shown) {
            if (null != adRequest) addAdViews(adRequest.build());
            showAd(host, getKey());
        }
    }

    /**
     * Each step has its own try, so a failure in show, including a ClassCastException from the
     * layout params cast, does not skip applyLayoutParams. Errors are logged, not rethrown.
     */
    public void addAdViews(BannerHolder finalHolder) {
        try {
            adHolder.show(finalHolder, viewList, (FrameLayout.LayoutParams) finalHolder.getView().getLayoutParams());
        } catch (Exception re) {
            Logger.logError(StringCipher.decode(new byte[]{}, 45),
                    StringDecoder.decode(new byte[]{}, 232), re);
        }

        try {
            adHolder.applyLayoutParams((ViewGroup) finalHolder.getView(), viewList, finalHolder.getView().getLayoutParams());
        } catch (Exception re) {
            Logger.logError(StringCipher.decode(new byte[]{}, 205),
                    StringCipher.decode(new byte[]{}, 123), re);
        }
    }

    /**
     * Builds a center-cropped, tagged image view. A null bitmap gives a plain background color
     * instead of an image.
     */
    public ImageView createBitmapView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 46));

        if (null != bitmap)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 28)));

        return imageView;
    }

    // First non-empty item, otherwise the holder's link
    public String getImageUrl() {
        // Null is returned only when there is no holder. Otherwise the link is the fallback
        // whenever no item is non-empty, including an empty or null list.
        if (null != adHolder) {
            List<String> imageUrls = adHolder.getItems();
            if (null != imageUrls && imageUrls.size() > 0) {
                for (String url : imageUrls) {
                    if (!TextUtils.isEmpty(url))
                        return url;
                }
            }

            return adHolder.getLink();
        }

        return null;
    }


    /**
     * Loads through the shared cache with this view's context; the result arrives only through the
     * listener.
     */
    public void loadImage(String url, BitmapCache.Listener listener) {
        BitmapCache.getCache().loadBitmap(getContext(), url, listener);
    }

    /**
     * Updates the manager's state first (reset, then markReady), then either notifies success or,
     * for id -1, shows a dialog. Registration with the host happens after that, and even when
     * there is no manager.
     */
    public void showAd(AdViewHost host, String key) {
        if (null != adManager) {
            adManager.reset();
            adManager.reset();
            adManager.markReady();
            if (adManager.getId() != -1)
                adManager.notifySuccess();
            else
                AdConfig.showMessage(adManager.getExtra(StringCipher.decode(new byte[]{}, 62)), AdConfig.MessageType.DIALOG, getContext());
        }

        try {
            // A null host sends the view to the runtime-wide ad manager instead; exceptions from
            // either path are logged and swallowed.
            if (null != host) {
                host.addADView(this, key);
            } else {
                AdRuntime.getManager().addAdView(this, key);
            }
        } catch (Exception ex) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 16),
                    StringDecoder.decode(new byte[]{}, 160), ex);
        }
    }
}
