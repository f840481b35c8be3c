/*
 * Adds setters to Banner so callers can fill in its texts, bitmaps, link, view, payload, items and
 * callbacks, and exposes the payload and both listeners. The overridden getters return the same
 * fields Banner does. The applier and layout listener set here are the ones show and applyLayout
 * call.
 */
package app.banner.ui;

import app.core.ads.common.AdConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public class BannerView extends Banner {

    public BannerView(Context context, AdConfig session) {
        super(context, session);
    }

    public Object getPayload() {
        return mPayload;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setView(View view) {
        mView = view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setFooter(String footer) {
        mFooter = footer;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    /**
     * release only drops this bitmap, unlike the one given to setImage, which it recycles.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Appends to the existing items rather than replacing them; the argument must not be null, and
     * release must not have run, since it nulls the list.
     */
    public void addItems(List<String> items) {
        mItems.addAll(items);
    }

    /**
     * Used by show; null means show only reports to the session.
     */
    public void setLayoutApplier(LayoutApplier applier) {
        mLayoutApplier = applier;
    }

    public Listener getListener() {
        return mListener;
    }

    @Override
    public String getCaption() {
        return mCaption;
    }

    /**
     * Used by applyLayout and applyLayoutParams; release clears it.
     */
    public void setLayoutListener(LayoutListener layoutListener) {
        mLayoutListener = layoutListener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setPayload(Object data) {
        mPayload = data;
    }

    @Override
    public String getLink() {
        return mLink;
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
