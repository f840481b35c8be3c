/*
 * Shows a native ad in an inflated layout: a ratio-bound container holding the ad content or
 * bitmap, an animated background loaded with Glide, a label row and a close button. buildViews
 * inflates the layout and wires the button to close. prepareLayout sizes this view and the
 * animated image from the ad type and may widen a shared container from AdRuntime, keeping its old
 * width in originalWidth. close restores that width before the base class closes.
 */
package ads.nativead.layout;

import ads.banner.widget.AdBannerView;
import app.core.ads.common.AdRuntime;
import app.banner.ui.BannerHolder;
import app.banner.ui.BannerView;
import app.util.toast.DensityUtil;
import com.layout.RatioFrameLayout;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.tz.hhpt.huawei.R;

public class NativeGifAdLayout extends AdBannerView {
    public RatioFrameLayout roundContainer;
    public ImageView closeButton;
    public View inflatedView;
    public ImageView gifView;
    /**
     * Integer.MIN_VALUE marks that prepareLayout has not widened the container, so close leaves
     * the width alone.
     */
    public int originalWidth = Integer.MIN_VALUE;

    public NativeGifAdLayout(Context context, BannerView banner) {
        super(context, banner);
    }

    @Override
    public void close() {
        ViewGroup nativeContainer = AdRuntime.getManager().getContainer(StringDecoder.decode(new byte[]{}, 144));
        if (nativeContainer != null && originalWidth != Integer.MIN_VALUE) {
            ViewGroup.LayoutParams layoutParams = nativeContainer.getLayoutParams();
            layoutParams.width = originalWidth;
            nativeContainer.setLayoutParams(layoutParams);
        }
        super.close();
    }

    @Override
    public void buildViews() {
        // Inflating with a null parent drops the layout params declared on the XML root, so
        // addView gives the inflated view default params.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.pt0, null);
        addView(inflatedView);

        roundContainer = inflatedView.findViewById(R.id.mbu);
        closeButton = inflatedView.findViewById(R.id.w9i);
        LinearLayout labelLayout = inflatedView.findViewById(R.id.gkq);
        gifView = inflatedView.findViewById(R.id.dwt);


        BannerHolder.Builder builder = new BannerHolder.Builder(inflatedView);

        builder.setWidth(R.id.mbu);
        builder.setMarginRight(R.id.gkq);
        adRequest = builder;


        roundContainer.setRatio(1.6f);
        roundContainer.setMode(RatioFrameLayout.MODE_WIDTH);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);
        addSourceAndLogo(labelLayout);

        viewList.add(inflatedView);
        viewList.add(roundContainer);

        // The click goes through this class's close override, so the container width is restored
        // before the base close runs.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void addContent(View content) {
        roundContainer.addView(content, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void addImage(Bitmap value) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(value);
        // WRAP_CONTENT width with MATCH_PARENT (-1) height lets the bitmap's aspect set its width
        // within the container's height.
        roundContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1));
    }

    @Override
    public boolean prepareLayout() {

        // Ad type 7 gives an 80dp height with the close button a quarter of it, type 8 gives 100dp
        // with the button a fifth; any other type uses 50dp and keeps the button's inflated size.
        int style = adManager.getAdType();
        int height = DensityUtil.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams closeLayoutParams = closeButton.getLayoutParams();
        switch (style) {
            case 7:
                height = DensityUtil.dpToPx(getContext(), 80.0F);
                closeLayoutParams.height = height / 4;
                closeButton.setLayoutParams(closeLayoutParams);

                break;
            case 8:
                height = DensityUtil.dpToPx(getContext(), 100.0F);
                closeLayoutParams.height = height / 5;
                closeButton.setLayoutParams(closeLayoutParams);

                break;
        }
        // Width is fixed at six times the height; for example, if dpToPx returns 160 for 80dp,
        // type 7 yields a 960x160 view and a 40px close button.
        int width = height * 6;

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
        frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(frameLayoutParams);
        ViewGroup.LayoutParams imageParams = gifView.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        gifView.setLayoutParams(imageParams);
        // Widen the container to fit the ad; close restores the remembered width.
        ViewGroup container = AdRuntime.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 164));
        if (container != null) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            int containerWidth = layoutParams.width;
            // The container is only ever widened; a MATCH_PARENT (-1) or WRAP_CONTENT (-2) width
            // always compares smaller, so it is replaced by a fixed width and that negative value
            // is remembered. A repeat call finds width equal to containerWidth, leaving
            // originalWidth unchanged.
            if (width > containerWidth) {
                originalWidth = containerWidth;
                layoutParams.width = width;
                container.setLayoutParams(layoutParams);
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return StringDecoder.decode(new byte[]{}, 100);
    }
}
