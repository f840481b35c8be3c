/*
 * Checks RemoteConfig and the device-info analytics event before the player has agreed. The
 * default config is empty, and the MobclickAgent event that TZORTest.umeng records carries an
 * empty value for one field. The callback registered with setCallback runs once for each
 * notifyCallback.
 */
package com.gardadex;

import static com.solmetor.e.TZORTest.umeng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void beforeConsentTheNativeConfigIsNotAskedAndTheDeviceEventCarriesEmptyValues() {
        assertEquals("", RemoteConfig.getDefaultConfig());
        com.talmetec.Analytics.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 222));
        String event = umeng("MobclickAgent").get(0);
        assertTrue(event.startsWith("onEventObject " + StringDecoder.decode(new byte[]{}, 222) + " {"));
        // The empty field may be followed by a comma or may be the last entry before the closing
        // brace, so either form passes.
        assertTrue(event.contains(TextDecoder.decode(new byte[]{}, 11) + "=,") || event.contains(TextDecoder.decode(new byte[]{}, 11) + "=}"));

        AtomicInteger updates = new AtomicInteger();
        RemoteConfig.setCallback(updates::incrementAndGet);
        // The callback runs synchronously inside notifyCallback, so the counter is 1 straight
        // away.
        RemoteConfig.notifyCallback();
        assertEquals(1, updates.get());
    }
}
