package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.annotation.GraphicsMode;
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

import ad.loader.AdLoader;
import ads.banner.widget.NativeAdView;
import ads.nativead.layout.BannerAdView;
import ads.nativead.layout.BannerView;
import ads.nativead.layout.NativeAdLayout;
import ads.nativead.layout.NativeCardView;
import ads.nativead.layout.NativeGifAdLayout;
import ads.nativead.layout.NativeMessageAdView;
import ads.nativead.layout.SplashAdView;
import app.banner.ui.Banner;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;
import app.image.loader.ImageCache;
import app.sdk.ads.nativead.layout.PlainNativeAdView;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Native template ads as the game asks for them: loaded from the network stand-in, shown through the dispatcher (GameActivity's template format). */
@RunWith(RobolectricTestRunner.class)
public class NativeAdDispatcherTest {
    // show types and open types: the hidden strings the manager compares with
    static final String BANNER = "stringdecoder_12", SPLASH = "stringdecoder_24", MESSAGE = "stringdecoder_197";
    static final String CARD = "stringdecoder2_124", MSG = "stringdecoder2_119", NATIVE = "stringdecoder2_136",
            TEMPLATE = "stringdecoder_81";

    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    final List<String> events = new ArrayList<>();
    final AdConfig.Listener listener = new AdConfig.Listener() {
        public void onLoaded(AdConfig ad) { events.add("loaded"); }
        public void onFailed(AdConfig ad, String code, String message) { events.add("failed " + code); }
        public void onShow(AdConfig ad) { events.add("show"); }
        public void onClick(AdConfig ad) { events.add("click"); }
        public void onSuccess(AdConfig ad) { events.add("success"); }
        public void onClose(AdConfig ad) { events.add("close"); }
    };
    NativeAdDispatcher dispatcher;
    GameActivity game;

    @Before
    public void setUp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith(".png")) return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String json = new Scanner(AdLoader.class.getResourceAsStream("ads.json"), "UTF-8").useDelimiter("\\A").next();
        File copy = File.createTempFile("ads", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), json.replace("http://ads.invalid/", server.url("/").toString()).getBytes(StandardCharsets.UTF_8));
        System.setProperty("ad.loader.ads", copy.getPath());
        AdRuntime.getManager().reset();
        ImageCache.clearMemory();
        NativeAdDispatcher.instance = null;
        dispatcher = NativeAdDispatcher.getInstance();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AgreementActivity.class, page).setup().get().findViewById(R.id.p7c).performClick();
        game = controller.pause().resume().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ad.loader.ads");
        server.shutdown();
    }

    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The game's request for a template ad: loaded from the network into its banner. */
    AdConfig load(int id, String show, String open, int type) throws Exception {
        return load(id, "native", show, open, type, "{}");
    }

    AdConfig load(int id, String posId, String show, String open, int type, String settings) throws Exception {
        JSONObject extra = new JSONObject(settings).put("showType", show).put("openType", open).put("adType", type);
        AdConfig session = new AdConfig(id, "slot", posId, "main", extra, listener);
        game.loadAd("template", session);
        run(100);
        return session;
    }

    View shown() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    static boolean hasImage(View view) {
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasImage(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void eachTemplateIsPickedByShowOpenAndAdTypeAndShowsTheAd() throws Exception {
        Object[][] cases = {
                {BANNER, "", 0, BannerAdView.class}, {SPLASH, "", 0, SplashAdView.class},
                {MESSAGE, CARD, 0, NativeCardView.class}, {MESSAGE, MSG, 2, NativeMessageAdView.class},
                {MESSAGE, NATIVE, 5, PlainNativeAdView.class}, {MESSAGE, NATIVE, 7, NativeGifAdLayout.class},
                {MESSAGE, NATIVE, 1, app.sdk.ads.nativead.layout.NativeAdView.class},
                {MESSAGE, TEMPLATE, 17, BannerView.class}, {MESSAGE, TEMPLATE, 20, SplashAdView.class}};
        // the banner, card and message views' size and place (width, height, x, y) under the keys they read
        String place = "{\"textdecoder_245\":\"300\",\"textdecoder_229\":\"200\",\"textdecoder_179\":\"0\",\"stringdecoder_248\":\"0\","
                + "\"stringdecoder2_4\":\"300\",\"stringdecoder2_246\":\"360\",\"stringdecoder_131\":\"0\",\"stringdecoder2_77\":\"0\","
                + "\"textdecoder_146\":\"300\",\"textdecoder_18\":\"0\",\"textdecoder_92\":\"0\"}";
        int id = 1;
        for (Object[] c : cases) {
            AdConfig session = load(id, "native", (String) c[0], (String) c[1], (Integer) c[2], place);
            game.showAd("template", session);
            run(1000);
            View view = shown();
            assertSame(events.toString(), c[3], view.getClass());
            assertSame(view, dispatcher.bridge.getBaseNativeViewById(id));
            assertTrue(c[3] + "", hasImage(view));  // the ad's image, loaded through BitmapCache
            id++;
        }
        assertEquals(cases.length, java.util.Collections.frequency(events, "success"));
        // an unknown show type is refused and reported, its data dropped
        AdConfig odd = load(id, "other", "", 0);
        game.showAd("template", odd);
        assertTrue(events.contains("failed stringdecoder_242"));
        assertNull(dispatcher.getNativeData(id));
        // an unknown placement gets no fill: no banner, nothing more shown
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        AdConfig none = load(id + 1, "nothing", MESSAGE, CARD, 0, place);
        game.showAd("template", none);
        run(500);
        assertNull(none.getBanner());
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void closingByIdOrPlacementTakesTheViewOffAndForgetsItsData() throws Exception {
        AdConfig first = load(1, MESSAGE, NATIVE, 1);
        game.showAd("template", first);
        AdConfig second = load(2, MESSAGE, CARD, 0);
        game.showAd("template", second);
        run(500);
        NativeAdView view = (NativeAdView) dispatcher.bridge.getBaseNativeViewById(1);
        dispatcher.closeNativeAd(1);
        assertNull(view.getParent());
        assertNull(dispatcher.getNativeData(1));
        assertNull(dispatcher.bridge.getBaseNativeViewById(1));
        view.close();  // a second close of the same view does nothing
        dispatcher.bridge.closeNativeAD("native");
        assertNull(dispatcher.getNativeData(2));
        assertEquals(2, java.util.Collections.frequency(events, "close"));
        dispatcher.removeNativeData(3);
        dispatcher.notifyEvent(3);  // nothing registered under the id: nothing happens
        dispatcher.bridge.eventCallBack(3, 1, null);
    }

    @Test
    public void embeddedAdTakesItsBoxesFromTheSessionAndClosesThroughItsRequest() throws Exception {
        // background, title and content boxes under the keys the layout reads
        String boxes = "{\"stringdecoder2_99\":\"{'stringdecoder2_129':{'stringdecoder2_206':120,'stringdecoder_114':20,"
                + "'stringdecoder2_84':60,'stringdecoder_161':60},'stringdecoder2_31':[{'stringdecoder2_8':10,'stringdecoder2_203':20,"
                + "'stringdecoder2_132':100,'stringdecoder_159':50},{'stringdecoder2_176':10,'stringdecoder_250':70,"
                + "'stringdecoder2_140':100,'stringdecoder_187':20}]}\"}";
        AdConfig session = load(4, "native", "", "", 0, boxes);
        dispatcher.putNativeData(4, session.getBanner());  // the game's hand-over: the embedded ad has no format of its own
        assertTrue(dispatcher.openEmbeddedAd(session.getBanner(), AdRuntime.getManager().createAdViewHost(session)));
        run(500);
        View view = shown();
        assertSame(NativeAdLayout.class, view.getClass());
        ViewGroup.MarginLayoutParams all = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        ViewGroup.MarginLayoutParams media = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.mbu).getLayoutParams();
        assertEquals("170x70+10+20 60x60+110+0", all.width + "x" + all.height + "+" + all.leftMargin + "+" + all.topMargin
                + " " + media.width + "x" + media.height + "+" + media.leftMargin + "+" + media.topMargin);
        assertNotNull(view.findViewById(R.id.eqs));  // the ad's image
        JSONObject newer = new JSONObject().put("k", "v");
        assertTrue(dispatcher.closeEmbeddedAd(new AdConfig(4, "slot", "native", "main", newer, listener)));
        assertEquals("v", session.getExtra("k"));
        assertNull(view.getParent());
        assertEquals("[loaded, show, success, close]", events.toString());
    }

    @Test
    public void aClosedAdShowsItsImageAgain() throws Exception {
        game.showAd("template", load(1, MESSAGE, NATIVE, 1));
        run(500);
        dispatcher.closeNativeAd(1);  // the template's banner recycles its bitmap
        game.showAd("template", load(1, MESSAGE, NATIVE, 1));
        run(500);
        assertTrue(hasImage(shown()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardTemplateDrawsTheAdsImageInsideItsBorder() throws Exception {
        String place = "{\"stringdecoder2_4\":\"300\",\"stringdecoder2_246\":\"360\",\"stringdecoder_131\":\"0\",\"stringdecoder2_77\":\"0\"}";
        game.showAd("template", load(1, "native", MESSAGE, CARD, 0, place));
        run(1000);
        View card = shown();
        Bitmap drawn = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(card.getWidth() / 2, card.getHeight() / 2));
        ViewGroup.LayoutParams box = card.findViewById(R.id.mbu).getLayoutParams();  // the content box: 6:5 of the card's width
        assertEquals("300x360", box.width + "x" + box.height);
    }

    @Test
    public void bannerTemplateWithoutItsPlaceTellsTheGame() throws Exception {
        game.showAd("template", load(1, BANNER, "", 0));
        run(500);
        assertTrue(events.toString(), events.contains("failed stringdecoder_63"));
    }

    @Test
    public void nativeSplashReplacesTheOneShownBefore() throws Exception {
        AdConfig one = load(-1, SPLASH, "", 0);
        dispatcher.bridge.showNatSplash(one.getBanner());
        run(500);
        View first = shown();
        AdConfig two = load(-1, SPLASH, "", 0);
        dispatcher.bridge.showNatSplash(two.getBanner());
        run(500);
        assertNull(first.getParent());
        assertSame(SplashAdView.class, shown().getClass());
    }

    @Test
    public void bannerTemplateRegistersItsViewsSoAClickReachesTheGame() throws Exception {
        AdConfig session = load(1, MESSAGE, TEMPLATE, 16);
        game.showAd("template", session);
        run(500);
        shown().findViewById(R.id.mbu).performClick();
        assertTrue(events.toString(), events.contains("click"));
    }

    @Test
    public void splashTemplateKeepsTheDescriptionSlotAndPutsTheActionAtTheTop() throws Exception {
        AdConfig session = load(1, SPLASH, "", 0);
        game.showAd("template", session);
        run(500);
        SplashAdView view = (SplashAdView) shown();
        assertEquals(R.id.k7u, view.adRequest.height);
        assertEquals(R.id.so2, view.adRequest.marginTop);
    }

    @Test
    public void feedBannerHandsTheNetworksEventsToTheBannersListeners() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/video.mp4").toString()), new ShadowMediaPlayer.MediaInfo(2000, 10));
        AdConfig session = load(1, "native_video", MESSAGE, NATIVE, 1, "{}");
        app.banner.ui.BannerView banner = session.getBanner();
        List<String> heard = new ArrayList<>();
        banner.setListener(new Banner.Listener() {
            public void onStart() { heard.add("start"); }
            public void onComplete() { heard.add("complete"); }
            public void onClick() { }
            public void onError(int errorId, String errorMessage) { heard.add("error"); }
            public void onDismiss() { }
        });
        app.banner.ui.BannerView withApk = load(2, MESSAGE, NATIVE, 1).getBanner();
        withApk.setProgressListener(new Banner.ProgressListener() {
            public void onProgress(int progress) { }
            public void onFinish() { }
            public void onFailed(int errorId, String errorMessage) { heard.add("download failed"); }
        });
        assertEquals("Native video title", banner.getFooter());
        game.showAd("template", session);
        run(3000);
        assertSame(AdRuntime.getManager().getAds().holder, banner.getView());  // the shown video is the controller's
        ((ad.loader.NativeAd) withApk.getPayload()).downApk();  // the APK isn't served: the download fails
        run(500);
        assertEquals("[start, complete, download failed]", heard.toString());
    }
}
