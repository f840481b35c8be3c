/*
 * A card-style native ad view. buildViews creates a root frame, a ratio content container and a
 * horizontal control bar, attaches only the root, and prepares a BannerHolder.Builder over it.
 * prepareLayout, reached from show, reads four integer extras from the session to size the content
 * area and to place and size the whole card. It then adds the control bar, a GIF border overlay
 * and a close button that triggers the full close teardown. addContent and addImage fill the
 * content container at match-parent size.
 */
package ads.nativead.layout;

import ads.banner.widget.AdBannerView;
import app.banner.ui.BannerHolder;
import app.banner.ui.BannerView;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.toast.DensityUtil;
import com.layout.RatioFrameLayout;
import com.tz.hhpt.huawei.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pl.droidsonroids.gif.GifImageView;

public class NativeCardView extends AdBannerView {
    public FrameLayout rootLayout;
    public RatioFrameLayout contentContainer;
    public LinearLayout controlBar;

    public NativeCardView(Context context, BannerView banner) {
        super(context, banner);
    }

    @Override
    public void buildViews() {
        rootLayout = new FrameLayout(getContext());
        contentContainer = new RatioFrameLayout(getContext());
        controlBar = new LinearLayout(getContext());
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setId(R.id.jpw);
        contentContainer.setId(R.id.mbu);
        controlBar.setId(R.id.gkq);
        addView(rootLayout);
        viewList.add(rootLayout);
        BannerHolder.Builder builder = new BannerHolder.Builder(rootLayout);
        builder.setWidth(R.id.mbu);
        builder.setMarginRight(R.id.gkq);
        adRequest = builder;
    }

    @Override
    public void addContent(View view) {
        // Both -1 values are MATCH_PARENT, so the view fills the container.
        contentContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the container.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        contentContainer.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
    }

    // Builds the card and positions it from the configured offsets and size
    @Override
    public boolean prepareLayout() {
        // Each extra must be a decimal integer; a value Integer.parseInt rejects throws
        // NumberFormatException, which show does not catch. The first two extras become the card's
        // left and top margins, the third its width and the fourth its height.
        int abInt1 = Integer.parseInt(adManager.getExtra(StringDecoder.decode(new byte[]{}, 131)));
        int abInt2 = Integer.parseInt(adManager.getExtra(StringDecoder2.decode(new byte[]{}, 77)));
        int abInt3 = Integer.parseInt(adManager.getExtra(StringDecoder2.decode(new byte[]{}, 4)));
        int abInt4 = Integer.parseInt(adManager.getExtra(StringDecoder2.decode(new byte[]{}, 246)));
        int margin = DensityUtil.dpToPx(getContext(), 2.0f);
        int closeSize = DensityUtil.dpToPx(getContext(), 15.0f);
        // The content area is the card width wide and six-fifths of it tall, using integer
        // division: width 300 gives 360 and width 301 gives 361. Gravity 17 is CENTER, and a 2dp
        // margin is kept on every side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(abInt3, (abInt3 * 6) / 5);
        layoutParams.gravity = 17;
        layoutParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(contentContainer, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM|RIGHT, so the wrap-content control bar sits in the bottom-right
        // corner and is filled by addSourceAndLogo.
        layoutParams2.gravity = 85;
        rootLayout.addView(controlBar, layoutParams2);
        addSourceAndLogo(controlBar);
        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // Added after the container and bar, so the border overlay fills the root and draws above
        // them.
        rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(-1, -1));
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(closeSize, closeSize);
        // Gravity 53 is TOP|RIGHT. The 15dp close button is added last, so it draws on top of
        // everything else in the root.
        layoutParams3.gravity = 53;
        layoutParams3.setMargins(margin, margin, margin, margin);
        rootLayout.addView(imageView, layoutParams3);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeCardView.this.close();
            }
        });
        // The card itself is sized from the third and fourth extras and offset by the first two as
        // left and top margins. The margins take effect only in a parent that honours FrameLayout
        // margins.
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(abInt3, abInt4);
        layoutParams4.topMargin = abInt2;
        layoutParams4.leftMargin = abInt1;
        setLayoutParams(layoutParams4);
        // -1 is opaque white as an ARGB int. Returning true lets show go on to renderAd.
        setBackgroundColor(-1);
        return true;
    }

    @Override
    public String getKey() {
        return StringDecoder.decode(new byte[]{}, 166);
    }
}
