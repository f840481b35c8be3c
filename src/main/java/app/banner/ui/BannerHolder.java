/*
 * An immutable placement spec for a banner view: flags, width, height, gravity and four margins,
 * plus the view itself. A Builder takes the view, its chained setters fill the sizes and margins,
 * and build() copies every value into a new holder through the Builder's static getters. Later
 * changes to the builder do not reach holders already built.
 */
package app.banner.ui;

import android.view.View;

import java.util.Collections;

public class BannerHolder {

    /**
     * The only non-final field, so the view can be swapped after build while the sizes stay fixed.
     */
    public View  mView;
    /**
     * The Builder always sets its final flags to 0, so every holder built through it has 0 here.
     */
    public final int  mFlags;
    public final int  mWidth;
    public final int  mHeight;
    /**
     * The Builder has no gravity setter, so this is 0 unless the builder's public field was
     * written directly.
     */
    public final int  mGravity;
    public final int  mMarginLeft;
    public final int  mMarginRight;
    public final int  mMarginTop;
    public final int  mMarginBottom;

    public View getView() { return mView; }

    public BannerHolder(Builder builer) {

        mFlags = Builder.getFlags(builer);

        mWidth = Builder.getWidth(builer);
        mHeight = Builder.getHeight(builer);
        mGravity = Builder.getGravity(builer);

        mMarginLeft = Builder.getMarginLeft(builer);
        mMarginRight = Builder.getMarginRight(builer);
        mMarginTop = Builder.getMarginTop(builer);
        mMarginBottom = Builder.getMarginBottom(builer);

        mView = Builder.getView(builer);
    }

    public static final class Builder {

        public final int  flags;
        public int        width;
        public int        height;
        public int        gravity;
        public int        marginLeft;
        public int        marginRight;
        public int        marginTop;
        public int        marginBottom;
        public View       view;

        /**
         * Width, height, gravity and all margins start at the int default 0, so any dimension not
         * set is 0.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.flags = 0x00000000;
            this.view = view;
        }

        public static int getFlags(Builder target) {
            return target.flags;
        }

        public static View getView(Builder target) {
            return target.view;
        }

        public static int getWidth(Builder target) {
            return target.width;
        }

        public static int getHeight(Builder target) {
            return target.height;
        }

        public static int getGravity(Builder target) {
            return target.gravity;
        }

        public static int getMarginLeft(Builder target) {
            return target.marginLeft;
        }

        public static int getMarginRight(Builder target) {
            return target.marginRight;
        }

        public static int getMarginTop(Builder target) {
            return target.marginTop;
        }

        public static int getMarginBottom(Builder target) {
            return target.marginBottom;
        }

        /**
         * Each setter returns the builder for chaining; new
         * Builder(v).setWidth(320).setHeight(50).build() gives a 320 by 50 holder with zero
         * margins.
         */
        public final Builder setWidth(int edge) {
            this.width = edge;
            return this;
        }

        public final Builder setHeight(int edge) {
            this.height = edge;
            return this;
        }

        public final Builder setMarginLeft(int edge) {
            this.marginLeft = edge;
            return this;
        }

        public final Builder setMarginRight(int edge) {
            this.marginRight = edge;
            return this;
        }

        public final Builder setMarginTop(int edge) {
            this.marginTop = edge;
            return this;
        }

        public final Builder setMarginBottom(int edge) {
            this.marginBottom = edge;
            return this;
        }

        /**
         * Each call makes a new holder from the builder's current values, so one builder can yield
         * several holders.
         */
        public final BannerHolder build() {
            return new BannerHolder(this);
        }
    }
}
