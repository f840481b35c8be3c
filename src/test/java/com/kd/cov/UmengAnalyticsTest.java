/*
 * Checks the order in which Umeng is started. At app start it only gets a pre-consent pre-init
 * with the manifest key and the channel. The full init follows once privacy consent is recorded
 * and the game activity is set up.
 */
package com.kd.cov;

import static com.solmetor.e.TZORTest.umeng;
import static org.junit.Assert.assertEquals;

import com.tz.hhpt.huawei.GameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.privacy.PrivacyHelper;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {

    @Test
    public void preInitAtAppStartWithTheManifestsKeyAndChannelFullInitOnlyOnceAgreed() {
        // the app has started: the hub loaded the shipped plugins, Umeng got only its pre-consent start
        assertEquals(List.of("preInit umengkey huawei"), umeng("UMConfigure"));

        // Consent is recorded before the activity is built. The recorded calls build up across the
        // run, so the pre-init entry stays first.
        PrivacyHelper.getInstance(RuntimeEnvironment.getApplication()).setAgreed();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(List.of("preInit umengkey huawei", "init umengkey huawei 1"), umeng("UMConfigure"));
    }
}
