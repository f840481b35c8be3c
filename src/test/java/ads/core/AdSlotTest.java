/*
 * Drives one AdSlot through its life with a recording listener and checks both the order of
 * listener calls and the request's state before and after close.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.ads.common.AdConfig;

/** An ad slot bound to the game's request: attach, load result, events, close and unbind. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    final List<String> heard = new ArrayList<>();

    @Test
    public void slotAttachesItsRequestOnceReportsAndLetsGoOnClose() {
        AdSlot slot = new AdSlot();
        slot.slotId = "s1";
        slot.listener = new AdSlot.AdSlotListener() {
            public void onAttached() { heard.add("attached"); }
            public void onLoadResult(boolean success) { heard.add("loaded " + success); }
            public void onReady() { heard.add("ready"); }
            public void onShow() { heard.add("show"); }
            public void onImpression(AdEventReport report) { heard.add("impression " + report.adUnitId); }
            public void onClick(AdEventReport report) { heard.add("click"); }
            public void onClose() { heard.add("close"); }
            public void onError() { heard.add("error"); }
        };
        AdConfig request = new AdConfig(1, "slot", "native", "main", null, new AdConfig.Listener() { });
        AdRegistry.getInstance().register(slot);
        slot.bind(request);
        // A second bind while a request is attached is ignored: the first request stays the slot's
        // native ad and stays loaded.
        slot.bind(new AdConfig(2, "slot", "native", "main", null, new AdConfig.Listener() { }));
        assertEquals(request, slot.getNativeAd());
        assertEquals(AdConfig.STATE_LOADED, request.getLoadState());
        // After bind the request's extras hold the slot id and a resolved id, here "nativebridge_"
        // followed by "s1".
        assertEquals("s1 nativebridge_s1", request.getExtra("slotId") + " " + request.getExtra("resolvedSlotId"));
        slot.notifyReady();
        slot.show();
        slot.reportImpression(new AdEventReport("u1", "show", "", "0"));
        slot.close();
        assertEquals("[attached, loaded true, ready, show, impression u1, close]", heard.toString());
        // Close returns the request to STATE_NEW and unbinds it, so getNativeAd is null; the error
        // and click callbacks never fire in this run.
        assertEquals(AdConfig.STATE_NEW, request.getLoadState());
        assertNull(slot.getNativeAd());
    }
}
