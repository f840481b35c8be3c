package app.config.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.net.core.base.NetConfig;
import app.strings.StringDecoder;
import app.net.holder.NetManagerHolder;
import app.util.log.LogManager;
import app.util.toast.ToastUtils;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void assetsAreReadWhereTheyExist() {
        assertTrue(AssetUtils.assetExists("stringdecoder2_177", app));
        assertTrue(AssetUtils.readAsset("stringdecoder2_177", app).contains("stringdecoder2_248"));
        assertFalse(AssetUtils.assetExists("missing.json", app));
        assertEquals("", AssetUtils.readAsset("missing.json", app));
    }

    @Test
    public void codecsRoundTripAndRefuseWhatTheyCannotRead() throws Exception {
        assertEquals("pay=6&id=7", StringCodec.decode(StringCodec.encode("pay=6&id=7")));
        assertNull(Base64Codec.decode("abcde"));
        assertEquals("", StringCodec.decode("abcde"));
        assertEquals(HashUtil.HEX_DIGITS[1] + HashUtil.HEX_DIGITS[15] + HashUtil.HEX_DIGITS[15] + HashUtil.HEX_DIGITS[15],
                HashUtil.toHex(new byte[]{0x1f, -1}));

        JSONObject json = new JSONObject("{\"n\":3,\"s\":\"x\"}");
        assertEquals(3, JsonUtils.getJsonInt(json, "n", 0));
        assertEquals(-1, JsonUtils.getJsonInt(json, "s", -1));
        assertEquals("d", JsonUtils.getJsonString(json, "m", "d"));
    }

    @Test
    public void fileOpenerOpensAFileThroughTheAppsFileProvider() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        new FileOutputStream(apk).close();
        FileOpener.openFile(app, apk);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("content", intent.getData().getScheme());
        assertEquals(app.getPackageName() + StringDecoder.decrypt(new byte[]{-38, 86, 13, -61, -100, 106, 61, -69, -91, 114,
                -74, 45, 57, 4, -25, -84, 19, 91, 24, 66, -24, -75, 111, -43, 6, -58, -1, 110, 100, -83, -74}, 107), intent.getData().getAuthority());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void permissionsAndManifestQueries() {
        assertTrue(Permissions.declaresPermission(app, Manifest.permission.INTERNET));
        assertFalse(Permissions.declaresPermission(app, Manifest.permission.CAMERA));
        assertFalse(Permissions.hasPermission(app, Manifest.permission.INTERNET));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(Permissions.hasAllPermissions(app, Manifest.permission.INTERNET));
        assertFalse(Permissions.hasAllPermissions(app, Manifest.permission.INTERNET, Manifest.permission.CAMERA));
        assertEquals("", SystemUtils.getMetaDataString(app, "no.such.key"));
        assertEquals(0, DimensionUtils.getResourceDimension(app));
        assertEquals(0.33, SystemUtils.divideDecimal(1, 3, 2), 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtils.enableImmersiveMode(activity);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void cacheCleanerEmptiesTheFolders() throws Exception {
        File nested = new File(app.getCacheDir(), "images/a");
        nested.mkdirs();
        new FileOutputStream(new File(nested, "1.png")).close();
        CacheCleaner.clearCacheDir(app);
        assertFalse(new File(app.getCacheDir(), "images").exists());
    }

    @Test
    public void logsAreCutInChunksAndSilencedWhenDisabled() {
        ShadowLog.clear();
        LogManager.getInstance().setEnabled(true);
        Logger.logNote("T", "x".repeat(6500));
        assertEquals(2, ShadowLog.getLogs().size());

        ShadowLog.clear();
        LogManager.getInstance().setEnabled(false);
        Logger.logDebug("T", "hidden");
        assertEquals(0, ShadowLog.getLogs().size());
        LogManager.getInstance().setEnabled(true);
        Logger.logError("T", "shown", new RuntimeException());
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(0).type);
    }

    @Test
    public void toastsAndTheNetHolder() {
        ToastUtils.showToast(app, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        NetManagerHolder.manager = null;
        NetManagerHolder.init(app, null);
        assertNull(NetManagerHolder.getManager());
        NetManagerHolder.init(app, new NetConfig());
        assertEquals(app, NetManagerHolder.getManager().context);
    }
}
