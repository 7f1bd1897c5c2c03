/*
 * Drives the app's Google ad wrappers against the main looper under Robolectric: an interstitial
 * shown after a delay, a rewarded video and native ads. Each test sets loads to fail or succeed
 * with MobileAds.failLoadsWith, runs queued main-thread work with idle or idleFor, and checks what
 * the wrappers' listeners received and in what order.
 */
package com.norbenor.ifonts.foundation.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norbenor.ifonts.foundation.app.TestScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Collects each boolean a listener reports, in arrival order; JUnit builds a new test object
     * for each test, so it starts empty every time.
     */
    private final List<Boolean> results = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts loads back to the succeeding setting the tests use, so failures one test sets up do not
     * carry into the next.
     */
    @After
    public void loadAgain() {
        MobileAds.failLoadsWith(-1);
    }

    @Test
    public void interstitialShowsAfterTheDelayAndReportsTheEnd() {
        Activity screen = Robolectric.setupActivity(TestScreen.class);
        AppInsertPageAd ad = AppInsertPageAd.getInstance();
        idle();
        ad.setPlayCompleteListener(results::add);
        // The 2000 ms delay is checked on both sides: nothing is reported at 1999 ms, and at 2000
        // ms the listener holds true and then false, the false arriving with the failing reload
        // set just before.
        ad.show(2000, screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(results.isEmpty());
        // the next load, started when the ad closes, fails three times in a row
        MobileAds.failLoadsWith(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(true, false), results);
        // a show after the spent retries loads again, and plays the ad once it comes
        MobileAds.failLoadsWith(-1);
        // Without a delay the show waits for a fresh load; one idle lets it finish and play,
        // adding a third true.
        ad.show(screen);
        idle();
        assertEquals(Arrays.asList(true, false, true), results);
    }

    @Test
    public void rewardedVideoReportsWhetherTheRewardCame() {
        Activity screen = Robolectric.setupActivity(TestScreen.class);
        // Set before the wrapper exists, so the preloads it starts on creation fail.
        MobileAds.failLoadsWith(3);
        AppRewardVideoAd ad = new AppRewardVideoAd();
        ad.setOnRewardedVideoAdListener(results::add);
        idle();
        // preloads that nobody waits on report nothing
        assertTrue(results.isEmpty());
        MobileAds.failLoadsWith(-1);
        ad.showAd(screen);
        idle();
        assertEquals(Arrays.asList(true), results);
    }

    @Test
    public void nativeAdsReachTheirListenerAndFrame() {
        List<UnifiedNativeAd> ads = new ArrayList<>();
        AppGoogleNativeAd nativeAd = AppGoogleNativeAd.getInstance();
        nativeAd.setAdLoaderCompleteListener(ads::add);
        // Asks for three ads; after idle the listener holds all three, so each loaded ad is
        // delivered on its own.
        nativeAd.loadNativeAd(3);
        idle();
        assertEquals(3, ads.size());
        ActivityController<TestScreen> controller = Robolectric.buildActivity(TestScreen.class).setup();
        FrameLayout frame = new FrameLayout(controller.get());
        controller.get().setContentView(frame);
        // setNativeAd is overridden to record the ad the view is given, so the list grows to four
        // when loadAd fills the view.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(controller.get()) {
            @Override
            public void setNativeAd(UnifiedNativeAd ad) {
                ads.add(ad);
            }
        };
        nativeAd.loadAd(frame, adView);
        idle();
        assertSame(adView, frame.getChildAt(0));
        // the view shows the ad that came, and is let go with its screen
        assertEquals(4, ads.size());
        List<?> shown = ReflectionHelpers.getField(nativeAd, "adViewsList");
        assertEquals(Arrays.asList(adView), shown);
        controller.pause().stop().destroy();
        assertTrue(shown.isEmpty());
    }
}
