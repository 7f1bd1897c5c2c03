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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<Boolean> results = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        ad.show(2000, screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(results.isEmpty());
        // the next load, started when the ad closes, fails three times in a row
        MobileAds.failLoadsWith(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(true, false), results);
        // a show after the spent retries loads again, and plays the ad once it comes
        MobileAds.failLoadsWith(-1);
        ad.show(screen);
        idle();
        assertEquals(Arrays.asList(true, false, true), results);
    }

    @Test
    public void rewardedVideoReportsWhetherTheRewardCame() {
        Activity screen = Robolectric.setupActivity(TestScreen.class);
        MobileAds.failLoadsWith(3);
        AppRewardVideoAd ad = new AppRewardVideoAd();
        ad.setOnRewardedVideoAdListener(results::add);
        idle();
        assertEquals(Arrays.asList(false, false, false), results);
        MobileAds.failLoadsWith(-1);
        ad.showAd(screen);
        idle();
        assertEquals(Arrays.asList(false, false, false, true), results);
    }

    @Test
    public void nativeAdsReachTheirListenerAndFrame() {
        List<UnifiedNativeAd> ads = new ArrayList<>();
        AppGoogleNativeAd nativeAd = AppGoogleNativeAd.getInstance();
        nativeAd.setAdLoaderCompleteListener(ads::add);
        nativeAd.loadNativeAd(3);
        idle();
        assertEquals(3, ads.size());
        Activity screen = Robolectric.setupActivity(TestScreen.class);
        FrameLayout frame = new FrameLayout(screen);
        UnifiedNativeAdView adView = new UnifiedNativeAdView(screen);
        nativeAd.loadAd(frame, adView);
        idle();
        assertSame(adView, frame.getChildAt(0));
    }
}
