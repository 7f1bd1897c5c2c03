/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, which no registry here serves): only
 * the members this app calls. An ad request loads a plain ad on the main thread; show() plays it
 * to its end and closes it. Loads fail only after a test calls MobileAds.failLoadsWith(code).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder mBuilder;
    private boolean mLoading;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Loads count ads; once loading has ended, each one is handed on. */
    public void loadAds(AdRequest request, final int count) {
        mLoading = true;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                int error = mBuilder.mAdUnitId == null ? AdRequest.ERROR_CODE_INTERNAL_ERROR : MobileAds.loadError();
                if (error >= 0) {
                    if (mBuilder.mAdListener != null) {
                        mBuilder.mAdListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                for (int i = 0; i < count; i++) {
                    mBuilder.mNativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                }
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
