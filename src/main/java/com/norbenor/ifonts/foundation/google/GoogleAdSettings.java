package com.norbenor.ifonts.foundation.google;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * The ads SDK's start and the app's ad unit ids. The ids are settings: these are Google's
 * published test units, to be replaced with the app's own for a release.
 */
public class GoogleAdSettings {
    public static final String ADLOADERID = "ca-app-pub-3940256099942544/2247696110";
    private static final String INTERSTITIAL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_VIDEO_AD_ID = "ca-app-pub-3940256099942544/5224354917";

    public static void init(Application application) {
        MobileAds.initialize(application);
    }

    public static String getInterstitialAdId() {
        return INTERSTITIAL_AD_ID;
    }

    public static String getRewardedVideoAdId() {
        return REWARDED_VIDEO_AD_ID;
    }
}
