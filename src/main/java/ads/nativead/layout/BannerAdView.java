/*
 * Builds and positions the view tree for a banner ad, picking its layout from the ad type that
 * adManager reports. buildViews creates either a bare white FrameLayout holding only the media
 * area or an inflated layout that also has a container, close view and logo view. It then wires
 * click handling and attaches the tree to this view. addContent and addImage place the creative
 * inside mediaLayout. prepareLayout relies on the fields and style set by buildViews and sizes
 * this view from requested extras, returning false when the placement cannot be shown.
 */
package ads.nativead.layout;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import ads.sdk.base.config.global.SdkConfig;
import app.config.codec.Logger;
import app.config.codec.IntPair;
import ads.sdk.base.util.common.ScreenUtils;
import app.util.toast.DensityUtil;
import ads.sdk.base.util.display.FlagUtils;
import app.lifecycle.bridge.AdSdkManager;
import app.banner.ui.BannerHolder;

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
import android.widget.RelativeLayout;

import com.layout.RatioFrameLayout;
import com.tz.hhpt.huawei.R;

/**
 * Views are public fields filled by buildViews; in the bare-layout branch adContainer, closeView
 * and logoView stay unassigned.
 */
public class BannerAdView extends ads.banner.widget.AdBannerView {

    /**
     * 最外层布局
     */
    public ViewGroup rootLayout;
    public RelativeLayout adContainer;
    /**
     * 媒体布局
     */
    public RatioFrameLayout mediaLayout;
    public ImageView closeView;
    public ImageView logoView;
    /**
     * 广告样式
     */
    public String style;
    public String logTag = StringDecoder.decode(new byte[]{}, 22);

    public BannerAdView(Context context, app.banner.ui.BannerView banner) {
        super(context, banner);
    }

    @Override
    public void buildViews() {
        FrameLayout.LayoutParams layoutParams = null;
        //初始化布局
        style = String.valueOf(adManager.getAdType());
        if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 48))) {
            // Bare layout: a white FrameLayout whose only child is mediaLayout, added with default
            // params.
            rootLayout = new FrameLayout(getContext());
            rootLayout.setBackgroundColor(Color.WHITE);
            mediaLayout = new RatioFrameLayout(getContext());
            rootLayout.addView(mediaLayout);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            //初始化布局
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sea, null);
            adContainer = rootLayout.findViewById(R.id.jpw);
            mediaLayout = rootLayout.findViewById(R.id.mbu);
            closeView = rootLayout.findViewById(R.id.w9i);
            logoView = rootLayout.findViewById(R.id.htx);

            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        //初始化视图绑定
        BannerHolder.Builder binder = new BannerHolder.Builder(rootLayout);
        // The binder is keyed to the media view id and kept in adRequest for the base class.
        binder.setWidth(R.id.mbu);
        adRequest = binder;
        // Runs after the id lookups so the null checks in initListeners see the views this branch
        // created.
        initListeners();
        viewList.add(adContainer);
        viewList.add(mediaLayout);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootLayout, layoutParams);
    }

    @Override
    public void addContent(View view) {
        //添加视频View
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // WRAP_CONTENT plus centre gravity keeps a smaller media view in the middle of mediaLayout
        // rather than its top-left corner.
        mediaLayout.addView(view, layoutParams);
        // Notifies MediaViewUtils only after the view is attached.
        ads.sdk.core.media.MediaViewUtils.onViewAdded(view);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        //添加图片View
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the bitmap to fit without cropping; the full width and wrapped height
        // come from the params below.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaLayout.addView(imageView, layoutParams);
    }

    @Override
    public boolean prepareLayout() {
        // Screen size as (width, height) via getFirst and getSecond.
        IntPair screenSize = ScreenUtils.getScreenSize(AdSdkManager.getInstance().getApplication());
        //请求的view 宽度值
        String width = adManager.getExtra(TextDecoder.decode(new byte[]{}, 245));
        //请求的view 高度值
        String height = adManager.getExtra(TextDecoder.decode(new byte[]{}, 229));
        //请求的view x值
        String marginLeft = adManager.getExtra(TextDecoder.decode(new byte[]{}, 179));
        //请求的view y值
        String marginTop = adManager.getExtra(StringDecoder.decode(new byte[]{}, 248));

        // Default params, full width and wrapped height; the second style branch replaces them and
        // the fallback branch overwrites their fields.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //打印广告位
        Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 173) + adManager.getPosId());

        try {
            //获取广告类型
            String adType = TextUtils.isEmpty(adManager.getName()) ? "" : adManager.getName().toLowerCase();
            // First style branch: fills the parent's height, sets a parsed background colour and
            // styles adContainer per ad type; the four extras go unused here.
            if (style.equals(StringDecoder.decode(new byte[]{}, 169))) {
                int cornerX = DensityUtil.dpToPx(getContext(), 10.0F);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 143)));
                if (TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 99))) {
                    ViewGroup.LayoutParams mediaParams = adContainer.getLayoutParams();
                    // Makes the container a square as wide as the screen, e.g. 1080x1080 on a
                    // 1080-pixel-wide screen.
                    mediaParams.height = mediaParams.width = screenSize.getFirst();
                    adContainer.setLayoutParams(mediaParams);
                }
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 194))
                        || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 9))
                        || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 64))) {
                    adContainer.setPadding(cornerX, cornerX, cornerX, cornerX);
                    adContainer.setBackgroundResource(R.drawable.o4n);
                    // Logo style 0 shows the logo; any other value shows the view with id mky plus
                    // the close view.
                    if (ads.sdk.base.config.remote.RemoteConfig.getInstance().getLogoStyle() == 0) {
                        logoView.setVisibility(View.VISIBLE);
                    } else {
                        rootLayout.findViewById(R.id.mky).setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (style.equals(StringDecoder.decode(new byte[]{}, 208))) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                // Fallback branch: the four extras must parse as ints, or NumberFormatException
                // lands in the catch and the method returns false.
                style = TextDecoder.decode(new byte[]{}, 2);
                int screenWidth = Integer.parseInt(width);
                int screenHeight = Integer.parseInt(height);
                int leftMargin = Integer.parseInt(marginLeft);
                int topMargin = Integer.parseInt(marginTop);
                //超出屏幕时调整大小
                if (topMargin <= screenSize.getSecond() && (topMargin + screenHeight) > screenSize.getSecond()) {
                    screenWidth = screenWidth * (screenSize.getSecond() - topMargin) / screenHeight;
                    screenHeight = screenSize.getSecond() - topMargin;
                    //水平居中
                    leftMargin = (screenSize.getFirst() - screenWidth) / 2;
                } else if (topMargin > screenSize.getSecond()) {
                    //展示位置不对的报警
                    adManager.reportError(TextDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 161), "", "");
                    return false;
                }

                if (TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 40))) {
                    // For this ad type a width under 240dp becomes a 240dp square in pixels,
                    // replacing both sizes.
                    if (screenWidth < DensityUtil.dpToPx(SdkConfig.getInstance().getContext(), 240.0F)) {
                        screenHeight = DensityUtil.dpToPx(SdkConfig.getInstance().getContext(), 240.0F);
                        screenWidth = screenHeight;

                    }
                }
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = leftMargin;
                // For this type the height becomes 90% of the width, e.g. 200 gives 180, applied
                // to both rootLayout and this view.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 53))) {
                    //高度为宽度的90%
                    FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    videoParams.height = (int) (screenWidth * 0.9);
                    layoutParams.height = videoParams.height;
                    rootLayout.setLayoutParams(videoParams);
                }
                //保存布局参数
                adManager.putExtra(TextDecoder.decode(new byte[]{}, 170), "" + screenWidth);
                adManager.putExtra(TextDecoder.decode(new byte[]{}, 231), "" + screenHeight);
                adManager.putExtra(StringDecoder.decode(new byte[]{}, 239), "" + leftMargin);
                adManager.putExtra(TextDecoder.decode(new byte[]{}, 0), "" + topMargin);
                if (TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 151))
                        || TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 192))) {
                    // Inset of 5dp here against 10dp in the first style branch.
                    int cornerY = DensityUtil.dpToPx(getContext(), 5.0F);
                    adContainer.setPadding(cornerY, cornerY, cornerY, cornerY);

                    adContainer.setBackgroundResource(R.drawable.o4n);
                    logoView.setVisibility(View.VISIBLE);
                }
                //适配
                ViewGroup.LayoutParams miniParams = mediaLayout.getLayoutParams();
                // When the fit-mode flag is clear, mediaLayout keeps a 1:1 ratio driven by its
                // width; either way it fills the width.
                boolean hasTitle = FlagUtils.isSet(SdkConfig.getInstance().getFitMode());
                if (!hasTitle) {
                    miniParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaLayout.setRatio(1.0f);
                    mediaLayout.setMode(RatioFrameLayout.MODE_WIDTH);
                } else {
                    miniParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaLayout.setLayoutParams(miniParams);
            }
            // Params are applied to this view only on the success paths.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any exception from the steps above is reported and logged with the slot id, and the
            // layout is refused.
            adManager.reportError(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 241), "", "");
            Logger.logError(logTag, StringDecoder.decode(new byte[]{}, 11) + adManager.getPosId() + TextDecoder.decode(new byte[]{}, 234), e);
            return false;
        }
    }

    /**
     * Both the close view and the logo view call close(); each is wired only if the active layout
     * supplied it.
     */
    public final void initListeners() {
        if (null != closeView) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (null != logoView) {
            logoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // 拦截根视图点击
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Returns the same ad type text that buildViews first stores in style, so later changes to
     * style do not affect the key.
     */
    @Override
    public String getKey() {
        return String.valueOf(adManager.getAdType());
    }
}
