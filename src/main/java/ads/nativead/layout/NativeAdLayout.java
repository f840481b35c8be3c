/*
 * Builds a native ad view from three stacked children inside one root frame: a colored background
 * view, a title view, and an image frame that holds the ad content or bitmap. buildViews creates
 * and ids the children and stores a BannerHolder builder, and addContent or addImage fills the
 * image frame. prepareLayout then reads a JSON extra from the ad manager, sizes this view to the
 * union of the three boxes it describes, and places each child at its offset inside that union.
 * Last, it attaches the label row to the image frame and records the children in viewList.
 */
package ads.nativead.layout;

import app.config.codec.Logger;
import app.banner.ui.BannerHolder;
import app.banner.ui.BannerView;
import ads.banner.widget.AdBannerView;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLayout extends AdBannerView {

    /**
     * All five view fields stay null until buildViews creates them, and prepareLayout dereferences
     * them, so buildViews must run first.
     */
    public View backgroundView;
    public TextView titleView;
    public FrameLayout rootFrame;
    public FrameLayout imageFrame;
    public LinearLayout labelLayout;


    public NativeAdLayout(Context context, BannerView banner) {
        super(context, banner);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 125) + banner);
    }

    @Override
    public void buildViews() {
        imageFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootFrame = new FrameLayout(getContext());
        labelLayout = new LinearLayout(getContext());
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);

        // FrameLayout draws later children on top, so the title sits above the background, which
        // sits above the image frame wherever their boxes overlap.
        rootFrame.addView(imageFrame);
        rootFrame.addView(backgroundView);
        rootFrame.addView(titleView);

        // -2 is WRAP_CONTENT for both width and height; prepareLayout later replaces this view's
        // own params when the JSON is usable.
        addView(rootFrame, new FrameLayout.LayoutParams(-2, -2));

        imageFrame.setId(R.id.mbu);
        backgroundView.setId(R.id.jpw);
        titleView.setId(R.id.so2);


        // Both overlays start fully transparent (color 0), so they hide nothing until
        // prepareLayout applies a color from the JSON.
        backgroundView.setBackgroundColor(0);
        titleView.setBackgroundColor(0);


        // The label row gets its id here but has no parent until prepareLayout adds it to the
        // image frame.
        labelLayout.setId(R.id.gkq);

        BannerHolder.Builder builder = new BannerHolder.Builder(rootFrame);
        builder.setMarginTop(R.id.so2);

        builder.setWidth( R.id.mbu);
        builder.setMarginRight( R.id.gkq);
        adRequest = builder;
    }

    @Override
    public void addContent(View content) {
        // -1 is MATCH_PARENT, so the content fills the image frame and is centered in it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        imageFrame.addView(content, layoutParams);
    }

    @Override
    public void addImage(Bitmap value) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each call adds another ImageView with this same id on top of any earlier one in the
        // frame.
        imageView.setId(R.id.eqs);
        imageView.setImageBitmap(value);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        imageFrame.addView(imageView, params);
    }

    @Override
    public boolean prepareLayout() {
        try {
            // A malformed extra makes the JSONObject constructor throw JSONException, which is
            // caught below; all sizing is then skipped.
            String key = adManager.getExtra(StringDecoder2.decode(new byte[]{}, 99));
            JSONObject jsonObject = new JSONObject(key);
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 87) + key);
            JSONObject object = jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 129));

            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 31));
            // Sizing happens only when the array has at least one entry and the content object is
            // present; otherwise the children keep the params they received when buildViews added
            // them.
            if (jsonArray != null && jsonArray.length() > 0 && object != null) {

                JSONObject backgroundObj = jsonArray.optJSONObject(0);
                JSONObject titleObj = null;
                // The second entry is optional; with only one entry titleObj stays null and the
                // title box copies the background box below.
                if (jsonArray.length() > 1) {
                    titleObj = jsonArray.optJSONObject(1);
                    if (titleObj != null) {
                        String backgroundColor = titleObj.optString(StringDecoder2.decode(new byte[]{}, 99));
                        // A color is applied only when the string is non-empty and contains the
                        // marker substring; Color.parseColor throws IllegalArgumentException on a
                        // string it cannot parse, and the JSONException handler does not catch it.
                        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder.decode(new byte[]{}, 124)))
                            titleView.setBackgroundColor(Color.parseColor(backgroundColor));
                    }
                }



                String backgroundColor = backgroundObj.optString(StringDecoder2.decode(new byte[]{}, 26));
                if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder.decode(new byte[]{}, 112)))
                    backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));


                // optInt yields 0 for a missing key, so an absent coordinate or size becomes 0;
                // right and bottom are derived as left plus width and top plus height.
                int left1 = backgroundObj.optInt(StringDecoder2.decode(new byte[]{}, 8));
                int top1 = backgroundObj.optInt(StringDecoder2.decode(new byte[]{}, 203));
                int width1 = backgroundObj.optInt(StringDecoder2.decode(new byte[]{}, 132));
                int height1 = backgroundObj.optInt(StringDecoder.decode(new byte[]{}, 159));
                int right1 = left1 + width1;
                int bottom1 = top1 + height1;

                // Defaulting the title box to the background box means a missing title entry adds
                // nothing to the union computed below.
                int left2 = left1;
                int top2 = top1;
                int width2 = width1;
                int height2 = height1;
                int right2 = right1;
                int bottom2 = bottom1;

                if (titleObj != null) {

                    left2 = titleObj.optInt(StringDecoder2.decode(new byte[]{}, 176));
                    top2 = titleObj.optInt(StringDecoder.decode(new byte[]{}, 250));
                    width2 = titleObj.optInt(StringDecoder2.decode(new byte[]{}, 140));
                    height2 = titleObj.optInt(StringDecoder.decode(new byte[]{}, 187));
                    right2 = left2 + width2;
                    bottom2 = top2 + height2;
                }

                int left3 = object.optInt(StringDecoder2.decode(new byte[]{}, 206));
                int top3 = object.optInt(StringDecoder.decode(new byte[]{}, 114));
                int width3 = object.optInt(StringDecoder2.decode(new byte[]{}, 84));
                int height3 = object.optInt(StringDecoder.decode(new byte[]{}, 161));
                int right3 = left3 + width3;
                int bottom3 = top3 + height3;


                // This view covers the union of the three boxes; children are placed relative to its top-left corner.
                int minLeft = Math.min(Math.min(left1, left2), left3);
                int minTop = Math.min(Math.min(top1, top2), top3);
                // Example: background (left 10, top 20, 100x50), title (30, 10, 40x20), content
                // (0, 40, 120x30) give minLeft 0 and minTop 10; the largest right edge is 120 and
                // the largest bottom is 70, so this view is 120x60.
                int maxWidth = Math.max(Math.max(right1, right2), right3) - minLeft;
                int maxHeight = Math.max(Math.max(bottom1, bottom2), bottom3) - minTop;
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(maxWidth, maxHeight);
                frameLayoutParams.topMargin = minTop;
                frameLayoutParams.leftMargin = minLeft;
                setLayoutParams(frameLayoutParams);


                // Child margins are measured from the union's top-left corner, so they are never
                // negative; in the example the background gets top 10 and left 10.
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(width1, height1);
                backgroundParams.topMargin = top1 - minTop;
                backgroundParams.leftMargin = left1 - minLeft;
                backgroundView.setLayoutParams(backgroundParams);



                FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(width2, height2);
                titleViewParams.topMargin = top2 - minTop;
                titleViewParams.leftMargin = left2 - minLeft;
                titleView.setLayoutParams(titleViewParams);


                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width3, height3);
                contentParams.topMargin = top3 - minTop;
                contentParams.leftMargin = left3 - minLeft;
                imageFrame.setLayoutParams(contentParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException; a second call would add labelLayout again while it
        // already has a parent, which Android rejects with IllegalStateException.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageFrame.addView(labelLayout, layoutParams);
        addSourceAndLogo(labelLayout);
        viewList.add(backgroundView);
        viewList.add(imageFrame);
        viewList.add(titleView);
        // Always reports success, including when the JSON could not be used.
        return true;
    }

    @Override
    public String getKey() {
        return StringDecoder2.decode(new byte[]{}, 27);
    }
}
