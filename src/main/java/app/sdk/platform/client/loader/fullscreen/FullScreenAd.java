package app.sdk.platform.client.loader.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import ad.loader.AdLoader;
import ad.loader.NativeAd;
import app.image.loader.ImageCache;
import app.image.loader.ImageLoader;
import app.util.toast.DensityUtil;
import com.display.AdDisplayActivity;
import com.tz.hhpt.huawei.R;

/**
 * The full-screen ad loader (a sibling of InterstitialAdHelper and NativeFeedAd): one ad of the network with its
 * image loaded, shown over the whole screen in the ad Activity with a close button.
 */
public class FullScreenAd {
    public interface AdLoadListener {
        void onAdLoaded();

        void onAdLoadFail(String message);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onAdError();
    }

    private final Context context;
    private final String posId;
    private String positionName;
    private NativeAd ad;
    private Bitmap image;

    public FullScreenAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setPostionName(String positionName) {
        this.positionName = positionName;
    }

    public void loadAd(final AdLoadListener listener) {
        new AdLoader(context, posId).loadAd(1, new AdLoader.AdListListener() {
            @Override
            public void loadSuccess(List<NativeAd> ads) {
                ad = ads.get(0);
                List<String> images = ad.getImgList();
                String url = images.isEmpty() ? ad.getIconUrl() : images.get(0);
                new ImageLoader(context).load(url, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        image = bitmap;
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onFail() {
                        listener.onAdLoadFail("image not loaded");
                    }
                });
            }

            @Override
            public void loadFailed(String message) {
                listener.onAdLoadFail(message);
            }
        });
    }

    public void showAd(Activity activity, final AdInteractionListener listener) {
        FrameLayout root = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(activity);
        close.setId(R.id.iv_close);
        close.setImageResource(R.drawable.native_close);
        int size = DensityUtil.dpToPx(activity, 32);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.destroyAd(true);
                listener.onAdClose();
                ImageCache.sendRefreshBroadcast(activity);
            }
        });
        ad.setPostionName(positionName);
        ad.registerView(root, new AdLoader.AdActionListener() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onError() {
                listener.onAdError();
            }
        });
        ImageCache.setContainer(root);
        activity.startActivity(new Intent(activity, AdDisplayActivity.class));
    }
}
