package app.config.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Field initialized = KeyValueStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @Test
    public void initImportsSharedPreferencesOnceAndStartsTheTimeKeeper() {
        MMKV.defaultMMKV().putInt(StringDecoder.decode(new byte[0], 151), 1);
        app.getSharedPreferences(StringDecoder.decode(new byte[0], 63), Context.MODE_PRIVATE).edit().putInt("coins", 5).commit();

        KeyValueStore.init(app);

        assertEquals(5, KeyValueStore.getInt("coins", 0));
        assertTrue(ServerTimeKeeper.getSharedInstance().startTime > 0);
    }

    @Test
    public void typedValuesGoInAndOut() {
        KeyValueStore.init(app);
        KeyValueStore.putString("s", "v");
        KeyValueStore.putLong("l", 7L);
        KeyValueStore.putBoolean("b", true);
        KeyValueStore.putFloat("f", 1.5f);
        assertEquals("v", KeyValueStore.getString("s", ""));
        assertEquals(7L, KeyValueStore.getLong("l", 0));
        assertTrue(KeyValueStore.getBoolean("b", false));
        assertEquals(1.5f, KeyValueStore.getFloat("f", 0), 0);

        KeyValueStore.remove("s");
        assertFalse(KeyValueStore.contains("s"));
        KeyValueStore.clear();
        assertFalse(KeyValueStore.contains("l"));
    }

    @Test
    public void prefsHelperPrefixesKeysAndKeepsSetsAndJsonMaps() {
        PrefsHelper.prefs = null;
        PrefsHelper.init(app);
        PrefsHelper.putInt("com.game", "level", 3);
        assertEquals(3, PrefsHelper.getInt("com.game", "level", 0));
        assertEquals(0, PrefsHelper.getInt("com.other", "level", 0));
        assertTrue(PrefsHelper.hasKey("com.game", "level"));

        PrefsHelper.putStringSet("ids", Collections.singleton("a"));
        assertEquals(Collections.singleton("a"), PrefsHelper.getStringSet("ids", null));

        Map<String, Map<String, String>> nested = new HashMap<>();
        nested.put("order1", Collections.singletonMap("price", "6"));
        PrefsHelper.putJsonMap("orders", nested);
        assertEquals("6", PrefsHelper.getNestedMap("orders").get("order1").get("price"));
    }
}
