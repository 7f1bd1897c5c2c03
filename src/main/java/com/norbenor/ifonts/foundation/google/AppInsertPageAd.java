/*
 * Wraps one interstitial ad that starts loading as soon as it is constructed and reloads after
 * each close. show displays an already loaded ad after the given delay. Otherwise it shows a
 * progress dialog and records the call time and delay, so onAdLoaded can show the ad with whatever
 * delay remains. Failed loads retry automatically up to three times in a row, then close the
 * dialog and report false. mNeedShow, mCallShowTime and mDelay link show to the ad listener.
 */
package com.norbenor.ifonts.foundation.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norbenor.ifonts.foundation.app.AppApplication;
import com.norbenor.ifonts.foundation.widget.ProgressDialog;

public class AppInsertPageAd {
    private InterstitialAd mInterstitialAd;
    private AdCompletedListener mListener;
    private ProgressDialog mProgressDialog;
    /**
     * Consecutive failed loads. A successful load resets it to 0.
     */
    private int mRetryCount;
    private int mTryMaxCount = 3;
    /**
     * Set by show when the ad is not ready, so that onAdLoaded displays the ad once it arrives.
     */
    private boolean mNeedShow;
    private long mCallShowTime;
    private long mDelay;//广告播放的延时

    /**
     * Created eagerly when the class loads, which starts the first ad request right away.
     */
    private static AppInsertPageAd sInstance = new AppInsertPageAd();

    public static AppInsertPageAd getInstance() {
        return sInstance;
    }

    public AppInsertPageAd() {
        this(GoogleAdSettings.getInterstitialAdId());
    }

    public AppInsertPageAd(String adId) {
        initAd(adId);
    }

    public interface AdCompletedListener {
        public void onCompleted(boolean success);
    }

    private void initAd(String adId) {
        mInterstitialAd = new InterstitialAd(AppApplication.getInstance());
        mInterstitialAd.setAdUnitId(adId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A close counts as success, and the next ad starts loading so a later show may
                // find it ready.
                if (mListener != null) {
                    mListener.onCompleted(true);
                }
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // With a maximum of 3, failures 1 and 2 start a reload, and the third stops and
                // reports false.
                ++mRetryCount;
                if (mRetryCount < mTryMaxCount) {
                    loadAd();
                } else {
                    if (mNeedShow) {
                        // The dialog is closed only when a show is waiting, since only then was it
                        // shown.
                        mProgressDialog.close();
                    }
                    if (mListener != null) {
                        mListener.onCompleted(false);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                mRetryCount = 0;
                if (mNeedShow) {
                    mProgressDialog.close();
                    mNeedShow = false;
                    // For example, show(2000) followed by a load 500 ms later posts the ad with
                    // 1500 ms delay. A load after 3000 ms shows it at once.
                    long delta = System.currentTimeMillis() - mCallShowTime;
                    if (mDelay - delta <= 0) {
                        mInterstitialAd.show();
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialAd.show();
                            }
                        }, mDelay - delta);
                    }
                }
            }
        });
        loadAd();
    }

    public void show(Activity activity) {
        show(0, activity);
    }

    public void show(final long delay, Activity activity) {
        mCallShowTime = System.currentTimeMillis();
        mDelay = delay;

        if (mInterstitialAd.isLoaded()) {
            // An ad that is already loaded waits the full delay on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                }
            }, delay);
        } else {
            mNeedShow = true;

            // The dialog is created once and reused for later shows.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog();
            }
            mProgressDialog.show(activity);

            // Once retries are used up no load is running: the count is reset and a new load
            // starts.
            if (mRetryCount >= mTryMaxCount) {
                mRetryCount = 0;
                loadAd();
            }
        }
    }

    private void loadAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void setPlayCompleteListener(AdCompletedListener listener) {
        mListener = listener;
    }
}
