/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, which no registry here serves): only
 * the members this app calls. An ad request loads a plain ad on the main thread; show() plays it
 * to its end and closes it. Loads fail only after a test calls MobileAds.failLoadsWith(code).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static RewardedVideoAd sRewardedVideoAd;
    private static boolean sInitialized;
    private static int sLoadError = -1;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAd();
        }
        return sRewardedVideoAd;
    }

    /** For tests: later loads fail with this error code; a negative code lets them load again. */
    public static void failLoadsWith(int errorCode) {
        sLoadError = errorCode;
    }

    /** The error code a load now ends with, or -1 when it loads its ad. */
    public static int loadError() {
        return sInitialized ? sLoadError : AdRequest.ERROR_CODE_INTERNAL_ERROR;
    }

    /** Ad callbacks come on the main thread. */
    public static void postToMain(Runnable runnable) {
        sMain.post(runnable);
    }
}
