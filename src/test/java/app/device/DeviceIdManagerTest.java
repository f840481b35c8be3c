/*
 * Tests how a device id manager derives its id: a name-based UUID of either a supplied id or the
 * ANDROID_ID, released only when the SDK config allows it. setUp hands the SDK the application and
 * writes a fixed ANDROID_ID into secure settings. tearDown resets the two config fields the tests
 * change, enabled and controller.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.config.codec.Base64Codec;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    /**
     * JUnit creates a new test object per test method, so each test starts with its own manager.
     */
    DeviceIdManager manager = new DeviceIdManager();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AdSdkManager.getInstance().application = app;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void tearDown() {
        AdSdkManager.getConfig().enabled = false;
        AdSdkManager.getConfig().controller = null;
    }

    static String idOf(String source) {
        // nameUUIDFromBytes gives the same UUID for the same bytes, so expected ids can be
        // computed here from the source string.
        return UUID.nameUUIDFromBytes(source.getBytes()).toString();
    }

    @Test
    public void getDeviceIdWaitsForConsentThenReadsTheAndroidId() {
        // With the config disabled, the id is empty.
        assertEquals("", manager.getDeviceId());

        AdSdkManager.getConfig().enabled = true;
        // Enabling alone still gives empty; once lastRead is moved 2000 ms back, the next call
        // returns the UUID of the ANDROID_ID.
        assertEquals("", manager.getDeviceId());
        manager.lastRead = System.currentTimeMillis() - 2000;
        assertEquals(idOf("a1b2c3d4"), manager.getDeviceId());
    }

    @Test
    public void fetchDeviceIdTakesTheGivenIdAndRecordsHowItCame() {
        // A supplied id is hashed into the UUID, and loadDeviceId returns a Base64 marker of a
        // string from StringDecoder, recording where the id came from.
        manager.fetchDeviceId("game-id");
        assertEquals(idOf("game-id"), manager.deviceId);
        assertEquals(Base64Codec.encode(StringDecoder.decode(new byte[]{}, 53).getBytes()), manager.loadDeviceId());
    }

    @Test
    public void withoutAGivenIdTheDeviceSourcesAreTriedOnTheSecondAttempt() {
        manager.fetchDeviceId("");
        // With no supplied id and no controller, nothing is set; once a controller object is
        // present, the ANDROID_ID is used.
        assertTrue(TextUtils.isEmpty(manager.deviceId));

        AdSdkManager.getConfig().controller = new Object();
        manager.fetchDeviceId("");
        assertEquals(idOf("a1b2c3d4"), manager.deviceId);
        assertNotEquals("", manager.loadDeviceId());
    }
}
