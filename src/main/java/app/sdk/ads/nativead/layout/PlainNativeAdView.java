package app.sdk.ads.nativead.layout;

import android.content.Context;

import app.banner.ui.BannerView;

/** The message view of native ad type 5: the plain native template (NativeAdView) under its own name. */
public class PlainNativeAdView extends NativeAdView {
    public PlainNativeAdView(Context context, BannerView banner) {
        super(context, banner);
    }
}
