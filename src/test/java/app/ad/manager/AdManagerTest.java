package app.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.display.AdDisplayActivity;
import com.ralmevio.AgreementActivity;
import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import ad.loader.AdLoader;
import ads.core.AdController;
import ads.core.AdViewHost;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;
import app.image.loader.ImageCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.strings.StringPool;
import app.strings.StringTable;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Each ad format as the game asks for it: a session and the host through the ad runtime, the network stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    final List<String> events = new ArrayList<>();
    final AdConfig.Listener listener = new AdConfig.Listener() {
        public void onLoaded(AdConfig ad) { events.add("loaded"); }
        public void onFailed(AdConfig ad, String code, String message) { events.add("failed " + message); }
        public void onShow(AdConfig ad) { events.add("show"); }
        public void onClick(AdConfig ad) { events.add("click"); }
        public void onVideoFinish(AdConfig ad) { events.add("finish"); }
        public void onSuccess(AdConfig ad) { events.add("success"); }
        public void onClose(AdConfig ad) { events.add("close"); }
    };
    AdManager ads;
    Activity game;

    @Before
    public void setUp() throws Exception {
        byte[] png = png();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".png")) return new MockResponse().setBody(new Buffer().write(png));
                if (path.endsWith(".apk")) return new MockResponse().setBody(new Buffer().write(new byte[20000]));
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String json = new Scanner(AdLoader.class.getResourceAsStream("ads.json"), "UTF-8").useDelimiter("\\A").next();
        File copy = File.createTempFile("ads", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), json.replace("http://ads.invalid/", server.url("/").toString())
                .replace("\"Get it\"", "\"G\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("ad.loader.ads", copy.getPath());
        for (String video : new String[]{"video.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/" + video).toString()),
                    new ShadowMediaPlayer.MediaInfo(6000, 10));
        }
        AdRuntime.getManager().reset();
        ImageCache.clearMemory();
        AdController.getInstance().setLikeShowing(false);
        // the game starts and the player agrees
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AgreementActivity.class, page).setup().get().findViewById(R.id.p7c).performClick();
        game = controller.pause().resume().get();
        ads = AdRuntime.getManager().getAds();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ad.loader.ads");
        server.shutdown();
    }

    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    AdConfig session(String posId, String extra) throws Exception {
        return new AdConfig(7, "slot", posId, "main", new JSONObject(extra), listener);
    }

    AdViewHost host(AdConfig session) {
        return AdRuntime.getManager().createAdViewHost(session);
    }

    /** Lets the main thread and the background downloads run for a while. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    AdDisplayActivity adActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdDisplayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdDisplayActivity.class, intent).setup().get();
    }

    boolean registered(Class<?> type) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.getBroadcastReceiver())) return true;
        }
        return false;
    }

    @Test
    public void interstitialPlaysWithCountdownThenClosesAndLetsGoOfItsReceiver() throws Exception {
        AdConfig session = session("interstitial", "{}");
        ads.loadInterstitial(session);
        run(100);
        assertEquals(AdConfig.STATE_READY, session.getLoadState());
        ads.showInterstitial(session, host(session));
        AdDisplayActivity shown = adActivity();
        assertTrue(registered(app.ads.interstitial.InterstitialAdHelper.ScreenReceiver.class));
        TextView button = shown.findViewById(R.id.tv_btn);
        assertEquals("G", button.getText().toString());
        View close = shown.findViewById(R.id.iv_close);
        run(2000);
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_icon)).getDrawable());
        assertEquals(View.GONE, close.getVisibility());
        run(4000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        run(100);
        assertTrue(shown.isFinishing());
        assertFalse(registered(app.ads.interstitial.InterstitialAdHelper.ScreenReceiver.class));
        assertEquals("[loaded, show, success, close]", events.toString());
    }

    @Test
    public void shortInterstitialVideoClosesByTheCloseShownAtItsEnd() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/video.mp4").toString()), new ShadowMediaPlayer.MediaInfo(3000, 10));
        AdConfig session = session("interstitial", "{}");
        ((GameActivity) game).loadAd("interstitial", session);
        run(100);
        ((GameActivity) game).showAd("interstitial", session);
        AdDisplayActivity shown = adActivity();
        run(4000);
        View close = shown.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        run(100);
        assertTrue(shown.isFinishing());
        assertEquals("[loaded, show, success, close]", events.toString());
    }

    @Test
    public void interstitialReceiverRegistersAgainAfterBeingUnregistered() throws Exception {
        AdConfig session = session("interstitial", "{}");
        ads.loadInterstitial(session);
        run(100);
        app.ads.interstitial.InterstitialAdHelper helper = ads.interstitialAds.get(7);
        ads.showInterstitial(session, host(session));
        helper.unregisterScreenListener();
        assertFalse(registered(app.ads.interstitial.InterstitialAdHelper.ScreenReceiver.class));
        helper.registerScreenListener();
        assertTrue(registered(app.ads.interstitial.InterstitialAdHelper.ScreenReceiver.class));
    }

    @Test
    public void rewardOnlyAfterTheVideoFinished() throws Exception {
        AdConfig watched = session("reward", "{}");
        ads.loadVideo(watched);
        run(100);
        ads.showVideo(watched, host(watched));
        AdDisplayActivity shown = adActivity();
        run(7000);
        View close = shown.findViewById(R.id.lxo);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        run(100);
        assertEquals("[loaded, show, finish, success, close]", events.toString());
        assertFalse(registered(ads.nativefeed.NativeFeedAd.ScreenStateReceiver.class));
        assertTrue(shown.isFinishing());

        events.clear();
        AdConfig skipped = session("reward", "{}");
        ads.loadVideo(skipped);
        run(100);
        ads.showVideo(skipped, host(skipped));
        AdDisplayActivity second = adActivity();
        run(1000);
        second.findViewById(R.id.lxo).performClick();
        assertEquals("[loaded, show, failed " + StringDecoder2.decode(new byte[]{}, 141) + ", close]", events.toString());
    }

    @Test
    public void showingWithNothingLoadedTellsTheGame() throws Exception {
        AdConfig session = session("interstitial", "{}");
        ads.showInterstitial(session, host(session));
        ads.showVideo(session, host(session));
        ads.showFullScreen(session, host(session));
        String failed = "failed " + StringDecoder2.decode(new byte[]{}, 24);
        assertEquals("[" + failed + ", " + failed + ", " + failed + "]", events.toString());
    }

    @Test
    public void fullScreenShowsTheImageInTheAdActivity() throws Exception {
        AdConfig session = session("fullscreen", "{}");
        ((GameActivity) game).loadAd("fullscreen", session);
        run(1000);
        ((GameActivity) game).showAd("fullscreen", session);
        AdDisplayActivity shown = adActivity();
        shown.findViewById(R.id.iv_close).performClick();
        run(100);
        assertTrue(shown.isFinishing());
        assertEquals("[loaded, show, success, close]", events.toString());
    }

    @Test
    public void bannerGoesOnTheGameScreenAndCloses() throws Exception {
        AdConfig session = session("banner", "{}");
        ((GameActivity) game).loadAd("banner", session);
        run(1000);
        View banner = game.findViewById(R.id.gt0);
        assertEquals("Banner title", ((TextView) banner.findViewById(R.id.tv_tittle)).getText().toString());
        assertNotNull(((ImageView) banner.findViewById(R.id.q6z)).getDrawable());
        // a strip of its own height (the layout's 64dp) at the bottom; a tap on the game's text stays the game's
        View content = game.findViewById(android.R.id.content);
        assertEquals(Math.round(64 * game.getResources().getDisplayMetrics().density) + " " + content.getHeight(),
                banner.getHeight() + " " + banner.getBottom());
        int[] text = new int[2];
        ((ViewGroup) content).getChildAt(0).getLocationInWindow(text);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, text[0] + 1, text[1] + 1, 0));
        }
        run(100);
        banner.findViewById(R.id.lxo).performClick();
        assertNull(game.findViewById(R.id.gt0));
        assertEquals("[show, success, success, close]", events.toString());
    }

    @Test
    public void bannerArrivingAfterTheSessionClosedIsNotShown() throws Exception {
        AdConfig session = session("banner", "{}");
        ads.loadBanner(session, host(session));
        ads.closeAd(session);
        run(1000);
        assertNull(game.findViewById(R.id.gt0));
        assertTrue(events.toString(), events.contains("failed "));
    }

    @Test
    public void nativeIconAdIsPlacedBySessionAndClickOpensTheLikeDialogWithDownloads() throws Exception {
        // the size, place and view kind come from the session's extras, under the keys the controller reads
        AdConfig session = session("native", "{\"stringdecoder_51\":\"120\",\"stringdecoder2_236\":\"80\","
                + "\"stringdecoder2_176\":\"10\",\"stringdecoder_125\":\"20\",\"stringdecoder2_242\":\"stringdecoder2_224\"}");
        ads.loadNative(session);
        run(1000);
        ads.showNative(session, host(session));
        FrameLayout container = (FrameLayout) ads.adViews.get(7);
        assertEquals(game.findViewById(android.R.id.content), container.getParent());
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) adView.getLayoutParams();
        assertEquals("120 80 10 20", place.width + " " + place.height + " " + place.leftMargin + " " + place.topMargin);
        assertEquals(R.id.j62, adView.getId());
        assertTrue(((ImageView) adView.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        adView.performClick();
        assertTrue(AdController.getInstance().isLikeShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.ku8);
        assertEquals(2, grid.getAdapter().getCount());
        run(100);
        View app2 = grid.getChildAt(1);
        app2.findViewById(R.id.x7g).performClick();
        run(1000);
        assertEquals(StringDecoder2.decode(new byte[]{}, 159), ((TextView) app2.findViewById(R.id.x7g)).getText().toString());
        assertTrue(new File(app.getFilesDir(), "apk/two.apk").exists());

        // the ad's own APK (downloaded on the click) is installed: the dialog now opens it
        ProgressBar progress = dialog.findViewById(R.id.ejt);
        assertEquals(100, progress.getProgress());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.ad";
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad")));
        run(100);
        assertEquals(StringPool.decode(new byte[]{}, 24), ((TextView) dialog.findViewById(R.id.ub9)).getText().toString());
        dialog.dismiss();
        run(100);
        assertFalse(AdController.getInstance().isLikeShowing());
        assertEquals("[loaded, success, success, click]", events.toString());
    }

    @Test
    public void likeDialogOpensOnTheGameScreenShownNow() throws Exception {
        AdConfig first = session("native", "{}");
        ads.loadNative(first);
        run(1000);
        ads.showNative(first, host(first));
        ((ViewGroup) ads.adViews.get(7)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // the player leaves the game and starts it again in the same process, then clicks a native ad there
        game.finish();
        Activity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdConfig second = new AdConfig(8, "slot", "native", "main", new JSONObject("{}"), listener);
        ads.loadNative(second);
        run(1000);
        ads.showNative(second, host(second));
        ((ViewGroup) ads.adViews.get(8)).getChildAt(0).performClick();
        assertSame(again, ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void aDownloadingRowReusedForAnotherAppKeepsThatAppsState() throws Exception {
        // the second app's APK arrives once its row has been reused
        CountDownLatch reused = new CountDownLatch(1);
        Dispatcher files = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().endsWith("two.apk")) reused.await();
                return files.dispatch(request);
            }
        });
        AdConfig session = session("native", "{\"stringdecoder2_242\":\"stringdecoder2_224\"}");
        ads.loadNative(session);
        run(1000);
        ads.showNative(session, host(session));
        ((ViewGroup) ads.adViews.get(7)).getChildAt(0).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.ku8);
        run(100);
        View row = grid.getChildAt(1);
        row.findViewById(R.id.x7g).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // while the second app downloads its row is bound again, then reused for the first app (not downloaded)
        grid.getAdapter().getView(1, row, grid);
        grid.getAdapter().getView(0, row, grid);
        reused.countDown();
        run(1000);
        assertTrue(new File(app.getFilesDir(), "apk/two.apk").exists());
        TextView action = row.findViewById(R.id.x7g);
        assertEquals(View.VISIBLE + " " + StringDecoder.decode(new byte[]{}, 1), action.getVisibility() + " " + action.getText());
    }

    @Test
    public void theLikeDialogShownAgainForAnotherAdOffersToInstallItsFreshDownload() throws Exception {
        File ads2 = new File(System.getProperty("ad.loader.ads"));
        String json = new String(Files.readAllBytes(ads2.toPath()), StandardCharsets.UTF_8);
        Files.write(ads2.toPath(), json.replace("{\"like\": true,", "{\"posId\": \"native_other\", \"renderType\": \"stringdecoder2_20\", \"type\": 1, "
                + "\"title\": \"Other\", \"icon\": \"" + server.url("/icon.png") + "\", \"apk\": \"" + server.url("/other.apk") + "\"},\n{\"like\": true,")
                .getBytes(StandardCharsets.UTF_8));
        String kind = "{\"stringdecoder2_242\":\"stringdecoder2_224\"}";
        // the first ad's app is downloaded and installed from its dialog
        AdConfig first = session("native", kind);
        ads.loadNative(first);
        run(1000);
        ads.showNative(first, host(first));
        ((ViewGroup) ads.adViews.get(7)).getChildAt(0).performClick();
        run(1000);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.ad";
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad")));
        run(100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        // then another ad's dialog: its app, just downloaded, is not installed
        AdConfig other = new AdConfig(8, "slot", "native_other", "main", new JSONObject(kind), listener);
        ads.loadNative(other);
        run(1000);
        ads.showNative(other, host(other));
        ((ViewGroup) ads.adViews.get(8)).getChildAt(0).performClick();
        run(1000);
        assertTrue(new File(app.getFilesDir(), "apk/other.apk").exists());
        assertEquals(StringTable.decode(new byte[]{}, 192), ((TextView) dialog.findViewById(R.id.ub9)).getText().toString());
    }

    @Test
    public void nativeVideoAdCarriesItsPlayerAndFallsBackToTheIconWithoutVideo() throws Exception {
        AdConfig video = session("native_video", "{}");
        ads.loadNative(video);
        run(100);
        ViewGroup videoView = (ViewGroup) ads.adViews.get(7);
        assertTrue(videoView.getTag() instanceof ad.loader.MiniVideoView);
        assertEquals(videoView.getTag(), videoView.getChildAt(1));
        ads.showNative(video, host(video));
        ads.removeAdView(video);
        assertEquals(0, videoView.getChildCount());

        AdConfig noVideo = new AdConfig(8, "slot", "native_video_missing", "main", null, listener);
        ads.loadNative(noVideo);
        run(1000);
        ViewGroup iconView = (ViewGroup) ads.adViews.get(8);
        assertTrue(((ImageView) iconView.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals("[loaded, success, success, close, loaded, success]", events.toString());
    }

    @Test
    public void nativeAdLoadsAgainAfterItsScreenWasRebuilt() throws Exception {
        AdConfig session = session("native", "{}");
        ads.loadNative(session);
        run(1000);
        ads.showNative(session, host(session));
        ViewGroup shown = (ViewGroup) ads.adViews.get(7);
        ViewGroup screen = (ViewGroup) shown.getParent();
        screen.removeView(shown);  // the game rebuilds its screen
        screen.addView(shown);
        List<String> heard = new ArrayList<>();
        ads.nativeAds.get(7).loadAd(new app.ad.nativead.ui.NativeAdLoader.NativeAdLoadListener() {
            public void onAdLoadFail(String msg) { heard.add("failed"); }
            public void onAdLoaded(View adView) { heard.add("loaded"); }
            public void onAdShow() { }
            public void onAdClicked(ad.loader.NativeAd ad) { }
            public void onAdError() { }
        });
        run(1000);
        assertEquals("[loaded]", heard.toString());
        ImageView image = (ImageView) ((ViewGroup) shown.getChildAt(0)).getChildAt(0);  // the ad shows again
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void splashLoadsOrReportsNoFill() throws Exception {
        ads.loadSplash(session("splash", "{}"));
        ads.loadSplash(session("nothing", "{}"));
        run(100);
        assertEquals("[loaded, failed " + AdLoader.NO_FILL + "]", events.toString());
    }
}
