package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Glide's image loading (com.bumptech.glide:glide, served as an AAR chain with native parts): the one
 * chain the code calls, with(context).load(drawable resource id).into(view), which sets the drawable at once.
 */
public final class Glide {
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Request load(int resourceId) {
        return new Request(resourceId);
    }

    /** A request for one drawable resource. */
    public final class Request {
        private final int resourceId;

        Request(int resourceId) {
            this.resourceId = resourceId;
        }

        public void into(ImageView view) {
            view.setImageDrawable(context.getDrawable(resourceId));
        }
    }
}
