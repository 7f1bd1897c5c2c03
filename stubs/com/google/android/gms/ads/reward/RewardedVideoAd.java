/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, which no registry here serves): only
 * the members this app calls. An ad request loads a plain ad on the main thread; show() plays it
 * to its end and closes it. Loads fail only after a test calls MobileAds.failLoadsWith(code).
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/** The app's one rewarded video ad, from MobileAds.getRewardedVideoAdInstance. */
public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                int error = adUnitId == null ? AdRequest.ERROR_CODE_INTERNAL_ERROR : MobileAds.loadError();
                if (error >= 0) {
                    mListener.onRewardedVideoAdFailedToLoad(error);
                } else {
                    mLoaded = true;
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /** Plays the loaded video to its end, grants its reward and closes it. */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(new RewardItem());
                mListener.onRewardedVideoAdClosed();
            }
        });
    }

    // The stand-in's video plays through at once, so there is no playback to pause or resume.
    public void resume(Context context) {
    }

    public void pause(Context context) {
    }
}
