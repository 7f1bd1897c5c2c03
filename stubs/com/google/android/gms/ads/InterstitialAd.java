/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, which no registry here serves): only
 * the members this app calls. An ad request loads a plain ad on the main thread; show() plays it
 * to its end and closes it. Loads fail only after a test calls MobileAds.failLoadsWith(code).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                int error = mAdUnitId == null ? AdRequest.ERROR_CODE_INTERNAL_ERROR : MobileAds.loadError();
                if (error >= 0) {
                    mAdListener.onAdFailedToLoad(error);
                } else {
                    mLoaded = true;
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdClosed();
            }
        });
    }
}
