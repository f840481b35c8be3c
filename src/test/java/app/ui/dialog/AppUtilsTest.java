/*
 * Checks AppUtils helpers and ConfigParser. The helpers cover the request signature, the version
 * code, the device identifier with its fallback, and the opt-out flag read from StartupNotice's
 * settings. Price loading must prefer a file in internal storage over the bundled asset of the
 * same name. params builds the maps for the signature checks.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.xpyrot.obfwin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.HashMap;

import app.notice.startup.StartupNotice;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads keys and values alternately and expects an even count, so params("b", "2", "a", "1")
     * gives {b=2, a=1}.
     */
    static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void theSignatureTakesTheSortedFilledParamsButOne() {
        // Key order does not matter, and empty values and the one decoded key are left out, so
        // adding c="" and that key gives the same signature. Changing one value changes it, and
        // the result is upper case.
        String signature = AppUtils.buildSignature(params("b", "2", "a", "1"));
        assertEquals(signature, AppUtils.buildSignature(params("a", "1", "b", "2", "c", "", StringDecoder.decode(new byte[]{}, 68), "x")));
        assertNotEquals(signature, AppUtils.buildSignature(params("a", "1", "b", "3")));
        assertEquals(signature.toUpperCase(), signature);
    }

    @Test
    public void versionDeviceIdAndOptOutSetting() {
        assertEquals(1, AppUtils.readVersionCode(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", AppUtils.getDeviceIdentifier());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // An empty ANDROID_ID falls back to obfwin's secondary device id.
        assertEquals(obfwin.getSecondaryDeviceId(), AppUtils.getDeviceIdentifier());
        String key = StringDecoder.decode(new byte[]{}, 6);
        // The flag starts as opted out. The decoded value in upper case also counts as opting out,
        // so the match ignores case, and "no" clears the flag. The key is removed afterwards
        // because StartupNotice is shared with other tests.
        assertTrue(AppUtils.isOptedOut());
        StartupNotice.getInstance().settings.values.put(key, StringDecoder.decode(new byte[]{}, 160).toUpperCase());
        assertTrue(AppUtils.isOptedOut());
        StartupNotice.getInstance().settings.values.put(key, "no");
        assertFalse(AppUtils.isOptedOut());
        StartupNotice.getInstance().settings.values.remove(key);
    }

    @Test
    public void pricesComeFromTheInternalFileFirstThenTheAsset() throws Exception {
        ConfigParser prices = new ConfigParser();
        // With no internal file yet, the values come from the bundled asset.
        prices.load(app, "stringdecoder_75");
        assertEquals("huawei", prices.values.get("stringdecoder2_244"));
        // A file written under the same name now wins: item 1 from PRICES has priority 600 and
        // name gems, and item 2 is absent, so findItem returns null.
        try (FileOutputStream out = app.openFileOutput("stringdecoder_75", 0)) {
            out.write(OrderManagerTest.PRICES.getBytes());
        }
        prices = new ConfigParser();
        prices.load(app, "stringdecoder_75");
        assertEquals(600, prices.findItem(1).getPriority());
        assertEquals("gems", prices.findItem(1).getName());
        assertEquals(null, prices.findItem(2));
    }
}
