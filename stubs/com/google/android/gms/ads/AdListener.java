/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, which no registry here serves): only
 * the members this app calls. An ad request loads a plain ad on the main thread; show() plays it
 * to its end and closes it. Loads fail only after a test calls MobileAds.failLoadsWith(code).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
