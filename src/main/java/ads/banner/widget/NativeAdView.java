/*
 * Base for native ad views that hold a BannerView and its session AdConfig, build their own views
 * when constructed and tear everything down on close. The constructor calls the subclass's
 * buildViews only when a session exists. show checks the view's state, asks prepareLayout to set
 * up the layout, and hands the content to renderAd only when prepareLayout returns true. close
 * runs its stages in separate try blocks, so an exception in one stage is logged and the later
 * stages still run. Subclasses supply the views and the layout through the abstract hooks.
 */
package ads.banner.widget;

import app.core.ads.common.AdConfig;
import ads.core.AdViewHost;
import app.banner.ui.BannerHolder;
import app.banner.ui.BannerView;
import app.config.codec.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.toast.ViewUtil;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdView extends FrameLayout implements NativeAdActions {
    /**
     * Holds views registered by buildViews; close empties it after removeAllViews.
     */
    public List<View> viewList;
    public boolean shown;
    public Animator animator;
    public Bitmap iconBitmap;
    /**
     * Builder created by buildViews; close drops it with the other references.
     */
    public BannerHolder.Builder adRequest;
    public CloseListener listener;
    public BannerView adHolder;
    /**
     * Session taken from the BannerView; it is null when none existed at construction and after
     * close, and then show only logs.
     */
    public AdConfig adManager;

    /**
     * buildViews runs inside this superclass constructor, before any subclass constructor body or
     * field initializer. A subclass field with an initializer would therefore overwrite whatever
     * buildViews stored in it.
     */
    public NativeAdView(Context context, AttributeSet attributeSet, int i, BannerView banner) {
        super(context, attributeSet, i);
        viewList = new ArrayList<>();
        this.adHolder = banner;
        if (banner != null && banner.getSession() != null) {
            this.adHolder = banner;
            adManager = banner.getSession();
            buildViews();
        }
    }

    @Override
    public void close() {
        try {
            Logger.logNote(
                StringDecoder.decode(new byte[]{}, 38),
                StringDecoder2.decode(new byte[]{}, 130) + this.adManager.getId() + StringDecoder.decode(new byte[]{}, 31) + this.adManager.getName());
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 152), e);
        }
        // Removes the children and detaches this view from its parent before the listener hears of
        // the close, so onClose sees the view already gone.
        try {
            removeAllViews();
            ViewUtil.removeFromParent(this);
            this.viewList.clear();
        } catch (Exception e2) {
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 101), e2);
        }
        try {
            if (this.listener != null) {
                this.listener.onClose();
            }
            // An id other than -1 lets the session dismiss itself. With id -1, the show, click and
            // close events are recorded here, each with its own extra value and the position id.
            // destroy follows in both cases.
            if (this.adManager != null) {
                if (this.adManager.getId() != -1) {
                    this.adManager.dismiss();
                } else {
                    AdConfig.recordEvent(this.adManager.getExtra(StringDecoder2.decode(new byte[]{}, 102)), AdConfig.EventType.SHOW, this.adManager.getPosId());
                    AdConfig.recordEvent(this.adManager.getExtra(StringDecoder2.decode(new byte[]{}, 241)), AdConfig.EventType.CLICK, this.adManager.getPosId());
                    AdConfig.recordEvent(this.adManager.getExtra(StringDecoder.decode(new byte[]{}, 138)), AdConfig.EventType.CLOSE, this.adManager.getPosId());
                }
                this.adManager.destroy();
            }
        } catch (Exception e3) {
            Logger.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 168), e3);
        }
        try {
            if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                this.iconBitmap = null;
            }
            // Releases the holder and nulls the remaining references, so after close the view
            // keeps no ad state.
            if (this.adHolder != null) {
                this.adHolder.release();
                this.adHolder = null;
            }
            this.listener = null;
            this.adRequest = null;
            this.adManager = null;
        } catch (Exception e4) {
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 255), e4);
        }
    }

    @Override
    public void show(AdViewHost content) {
        // Three guards apply in order. With no session, show only logs. A view that still has a
        // parent is logged and reported through reportError with empty trailing arguments.
        // Otherwise prepareLayout must return true before renderAd gets the content.
        if (this.adManager == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 23));
        } else if (getParent() != null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 193) + this);
            this.adManager.reportError(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 78), "", "");
        } else if (prepareLayout()) {
            renderAd(content);
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public abstract void addContent(View view);

    public abstract void addImage(Bitmap bitmap);

    /**
     * Called from the constructor, and only when the banner and its session are both non-null.
     */
    public abstract void buildViews();

    public abstract String getKey();

    /**
     * Returning false stops show before renderAd.
     */
    public abstract boolean prepareLayout();

    public abstract void renderAd(AdViewHost content);

    @Override 
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Parses the views' colours, hidden strings that this copy can't read (app.strings): one that
     * android.graphics.Color can't parse gives plain grey, so the ad still shows (inherited by every template view).
     */
    protected static final class Color {
        public static final int WHITE = android.graphics.Color.WHITE;

        public static int parseColor(String color) {
            try {
                return android.graphics.Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return android.graphics.Color.GRAY;
            }
        }
    }
}
