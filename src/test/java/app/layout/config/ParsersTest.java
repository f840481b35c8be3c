/*
 * Checks that two JSON-backed config classes fill their fields from keys built with the string
 * decoders, falling back to defaults where keys are missing. It also checks that a mirroring text
 * view keeps its mirror's text and width in line with its own after layout.
 */
package app.layout.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.widget.MirrorTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ads.config.AdConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void layoutConfigReadsItsSpacingGroupsAndItemsWithTheirDefaults() throws Exception {
        // A spacing object with a single key set to 4; the margin built from it reads 4 on the
        // right, 0 on top and -1 on the left.
        JSONObject spacing = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 106), 4);
        // An item named "icon" with one size of 48; its missing height reads -1.
        JSONObject item = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 25), "icon").put(StringDecoder2.decode(new byte[]{}, 206), 48);
        JSONObject json = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 151), 2)
                .put(StringDecoder.decode(new byte[]{}, 111), spacing).put(StringDecoder.decode(new byte[]{}, 75), spacing)
                .put(StringDecoder2.decode(new byte[]{}, 75), new JSONArray()).put(StringDecoder.decode(new byte[]{}, 15),
                        new JSONArray().put(new JSONObject(item.toString()).put(StringDecoder.decode(new byte[]{}, 48), "top")))
                .put(StringDecoder.decode(new byte[]{}, 230), new JSONArray().put(item));
        LayoutConfig config = new LayoutConfig(json);
        assertEquals(2, config.getIndex());
        assertEquals(4, config.getMargin().right);
        assertEquals(0, config.getMargin().top);
        assertEquals(-1, config.getMargin().left);
        // Padding stays null although the spacing object was put under two keys.
        assertNull(config.getPadding());
        assertEquals(48, config.getGroups().groupsByTitle.get("top").item.width);
        assertEquals(48, config.itemsByName.get("icon").width);
        assertEquals(-1, config.itemsByName.get("icon").height);
        // A null JSON object gives a config whose items are null, with no exception.
        assertNull(new LayoutConfig(null).items);
    }

    @Test
    public void adConfigReadsItsPlacementsAndNamedItems() throws Exception {
        // A placement with id 9 and timeout 30, put under two keys.
        JSONObject placement = new JSONObject().put(StringDecoder.decode(new byte[]{}, 233), 9).put(StringDecoder2.decode(new byte[]{}, 73), 30);
        JSONObject json = new JSONObject()
                .put(StringDecoder2.decode(new byte[]{}, 166), 3)
                .put(StringDecoder.decode(new byte[]{}, 196), placement).put(StringDecoder2.decode(new byte[]{}, 240), placement)
                .put(StringDecoder2.decode(new byte[]{}, 158), new JSONArray().put(new JSONObject().put(StringDecoder2.decode(new byte[]{}, 206), "splash")));
        AdConfig config = new AdConfig(json);
        assertEquals(3, config.version);
        assertEquals(9, config.interstitial.placementId);
        assertEquals(30, config.interstitial.timeout);
        // The interstitial is filled from the placement, while the reward video stays null.
        assertNull(config.rewardVideo);
        // An item given only a name gets a rank of -1.
        assertEquals(-1, config.itemsByName.get("splash").rank);
    }

    @Test
    public void mirrorTextViewKeepsItsMirrorInStep() {
        MirrorTextView view = new MirrorTextView(RuntimeEnvironment.getApplication());
        view.setText("Gold");
        // An exact 200 by 40 measure, so the mirror's width can be checked against a known value.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 40);
        view.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
        // After measure, layout and one draw pass, the mirror holds the same text and width.
        assertEquals("Gold", view.mirror.getText().toString());
        assertEquals(200, view.mirror.getWidth());
    }
}
