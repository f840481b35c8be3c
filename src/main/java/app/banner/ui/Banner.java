/*
 * Holds the content of one banner (texts, two bitmaps, a link, a string list, a view, a payload),
 * its callbacks and an AdConfig session. show and applyLayout first pass the layout work to
 * whichever applier or listener is installed, then, if there is a session whose load state is not
 * -1, set one of two asset pairs chosen by isSessionOK, submit it and reset the session. release
 * clears the references and ends the session. Each show or applyLayout call reports again, so a
 * banner laid out both ways reports twice.
 */
package app.banner.ui;

import app.core.ads.common.AdConfig;
import app.config.codec.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner {

    public String            mKey;
    public AdConfig          mSession;
    public Bitmap            mImage;
    public String            mLink;
    /**
     * Created empty by every constructor path and set to null by release, so anything that appends
     * after release hits a null list.
     */
    public List<String>      mItems;
    public LayoutApplier     mLayoutApplier;
    public LayoutListener    mLayoutListener;
    public ProgressListener  mProgressListener;
    public Listener          mListener;
    public String            mFooter;
    public String            mTitle;
    public String            mCaption;
    public String            mDescription;
    public Object            mPayload;
    public View              mView;
    public Marker            mMarker;
    /**
     * Unlike mImage, release only drops this reference and never recycles the bitmap.
     */
    public Bitmap            mBitmap;

    public interface Marker {}

    public interface LayoutApplier {
        void apply(BannerHolder holder, final List<View> chunks, final FrameLayout.LayoutParams params);
    }

    public interface Listener {
        void onStart();
        void onComplete();
        void onClick();
        void onError(int errorId, String errorMessage);
        void onDismiss();

        default void onLoaded() {
        }

        default void onPause() {
        }
    }

    public interface LayoutListener {
        void apply(final ViewGroup rootView, final List<View> chunks, final FrameLayout.LayoutParams params);
    }

    public interface ProgressListener {
        void onProgress(final int progress);
        void onFinish();
        void onFailed(final int errorId, String errorMessage);
    }

    public Banner() {
        mItems = new ArrayList<>();
    }

    /**
     * Chains to the no-arg constructor so the item list exists before the session is stored.
     */
    public Banner(Context context, AdConfig session) {
        this();
        mSession = session;
    }

    public AdConfig getSession() { return mSession; }

    public void setKey(String key) { mKey = key; }

    public String getCaption() { return mCaption; }

    public Bitmap getBitmap() { return mBitmap; }

    public void setProgressListener(ProgressListener listener) { mProgressListener = listener; }

    public String getTitle() { return mTitle; }

    public View getView() { return mView; }

    public String getFooter() { return mFooter; }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public Bitmap getImage() { return mImage; }

    public List<String> getItems() { return mItems; }

    public String getDescription() { return mDescription; }

    /**
     * The cast needs the params to really be FrameLayout.LayoutParams; any other subclass throws
     * ClassCastException before any listener runs.
     */
    public void applyLayoutParams(final ViewGroup rootView, final List<View> chunks, final ViewGroup.LayoutParams params) {
        applyLayout(rootView, chunks, (FrameLayout.LayoutParams) params);
    }

    /**
     * Runs the applier before the session report, so the report follows the caller's layout work;
     * with no applier only the report happens.
     */
    public void show(BannerHolder holder, final List<View> chunks, final FrameLayout.LayoutParams params) {
        if (mLayoutApplier != null) mLayoutApplier.apply(holder, chunks, params);
        // Report to the session unless its status code is -1
        if (mSession != null && mSession.getLoadState() != -1) {
            boolean isOK = mSession.isSessionOK();
            // The asset pair depends only on isSessionOK, so a failed session is still submitted,
            // just with the other pair.
            if (isOK) {
                mSession.setAsset(StringDecoder2.decode(new byte[]{  }, 131), StringDecoder.decode(new byte[]{  }, 77));
            } else {
                mSession.setAsset(StringDecoder2.decode(new byte[]{  }, 14), StringDecoder.decode(new byte[]{  }, 107));
            }
            // submit comes before reset so the asset just set is sent before the session is reset.
            mSession.submit();
            mSession.reset();
        }
    }

    /**
     * Same report as show, but the layout is handed to mLayoutListener with a plain root ViewGroup
     * instead of a BannerHolder.
     */
    public void applyLayout(final ViewGroup rootView, final List<View> chunks, final FrameLayout.LayoutParams params) {
        if (mLayoutListener != null) mLayoutListener.apply(rootView, chunks, params);
        // Report to the session unless its status code is -1
        if (mSession != null && mSession.getLoadState() != -1) {
            boolean isOK = mSession.isSessionOK();
            if (isOK) {
                mSession.setAsset(StringDecoder2.decode(new byte[]{  }, 7), StringDecoder.decode(new byte[]{  }, 158));
            } else {
                mSession.setAsset(StringDecoder2.decode(new byte[]{  }, 11), StringDecoder.decode(new byte[]{  }, 255));
            }
            mSession.submit();
            mSession.reset();
        }
    }

    public String getKey() { return mKey; }

    public String getLink() { return mLink; }

    /**
     * Resets the session first and destroys it last, after every other reference is gone; mSession
     * itself is kept, so getSession still returns the destroyed session.
     */
    public void release() {

        if (null != mSession) {
            mSession.reset();
        }
        Logger.logNote(StringDecoder2.decode(new byte[]{  }, 4), StringDecoder.decode(new byte[]{  }, 204));

        if (null != mImage) {
            // The isRecycled check means a bitmap already recycled elsewhere is not recycled
            // again.
            if (!mImage.isRecycled()) {
                mImage.recycle();
            }
            mImage = null;
        }

        if (null != mBitmap) {
            mBitmap = null;
        }

        if (null != mPayload) {
            mPayload = null;
        }

        if (null != mItems) {
            mItems.clear();
            mItems = null;
        }

        if (mMarker != null) {
            mMarker = null;
        }

        if (null != mLayoutListener) {
            mLayoutListener = null;
        }

        if (null != mProgressListener) {
            mProgressListener = null;
        }

        if (null != mListener) {
            mListener = null;
        }

        if (null != mSession) {
            mSession.destroy();
        }

        if (null != mView) {
            mView = null;
        }
    }
}
