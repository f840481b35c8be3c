/*
 * Holds the inflated banner layout and its child views, and starts an ad load whose result fills
 * them in. The constructor inflates the layout and looks up each child once, and the static
 * accessors let the callback classes in this package read those private fields. loadAd hands a new
 * BannerLoadCallback to AdLoader, and that callback populates the views. After the close button is
 * clicked, clearViews nulls every view reference, so the view getters then return null.
 */
package banner.ads.view;

import ad.loader.AdLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

public class BannerAdView {
    private Context context;
    private String placementId;
    private FrameLayout rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;
    private ImageView logoView;
    private ImageView closeView;
    private String postionName;

    private BannerAdView() {
    }

    public BannerAdView(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root layout
        // parameters without adding it anywhere; it stays detached until the receiver of
        // onBannerLoaded places it.
        this.rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.uhb, new FrameLayout(context), false);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.q6z);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tv_tittle);
        this.descView = (TextView) this.rootView.findViewById(R.id.tv_desc);
        this.buttonView = (TextView) this.rootView.findViewById(R.id.tv_btn);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.gof);
        this.closeView = (ImageView) this.rootView.findViewById(R.id.lxo);
    }

    public static ImageView getIconView(BannerAdView bannerAdView) {
        return bannerAdView.iconView;
    }

    // Drops all view references once the banner has been closed.
    private void releaseViews() {
        rootView = null;
        iconView = null;
        titleView = null;
        descView = null;
        buttonView = null;
        logoView = null;
        closeView = null;
    }

    public static FrameLayout getRootView(BannerAdView bannerAdView) {
        return bannerAdView.rootView;
    }

    public static Context getContext(BannerAdView bannerAdView) {
        return bannerAdView.context;
    }

    public static ImageView getLogoView(BannerAdView bannerAdView) {
        return bannerAdView.logoView;
    }

    /**
     * Static entry point so CloseClickListener can release the private view fields; once it runs,
     * every view getter returns null.
     */
    public static void clearViews(BannerAdView bannerAdView) {
        bannerAdView.releaseViews();
    }

    public static ImageView getCloseView(BannerAdView bannerAdView) {
        return bannerAdView.closeView;
    }

    public static TextView getButtonView(BannerAdView bannerAdView) {
        return bannerAdView.buttonView;
    }

    public static TextView getTitleView(BannerAdView bannerAdView) {
        return bannerAdView.titleView;
    }

    public static TextView getDescView(BannerAdView bannerAdView) {
        return bannerAdView.descView;
    }

    public static String getPostionName(BannerAdView bannerAdView) {
        return bannerAdView.postionName;
    }

    /**
     * Each call builds a new AdLoader and a new BannerLoadCallback; results reach the caller only
     * through the listener.
     */
    public void loadAd(BannerAdView.BannerListener listener) {
        (new AdLoader(this.context, this.placementId)).loadAd(1, new BannerLoadCallback(this, listener));
    }

    /**
     * Call this before a load succeeds, because BannerLoadCallback copies the value onto the ad
     * just before registering the view.
     */
    public void setPostionName(String postionName) {
        this.postionName = postionName;
    }

    /**
     * onBannerLoaded fires once the icon step ends, whether or not an icon image was obtained;
     * onBannerLoadFail receives either the loader's message or a decoded one.
     */
    public interface BannerListener {
        void onBannerLoaded(View adView);

        void onBannerShow();

        void onBannerClicked();

        void onBannerClose();

        void onBannerLoadFail(String error);
    }
}
