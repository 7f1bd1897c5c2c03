/*
 * Loads Google native ads through two separate AdLoaders. loadAd builds a new loader for each
 * call. When the ad arrives, it goes into the given ad view, that view replaces the frame's
 * content, and the view is tracked in a list. loadNativeAd reuses one loader to request a batch of
 * ads and passes each finished ad to the single registered listener while counting them. The
 * listener should be set before the batch results arrive. The instance is a lazily created
 * singleton, and all loaded ads are requested through the application context.
 */
package com.norbenor.ifonts.foundation.google;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norbenor.ifonts.foundation.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class AppGoogleNativeAd {
    private AdLoader adLoader;
    /**
     * Created on the first loadNativeAd call and reused for all later batches.
     */
    private AdLoader nativeAdLoader;
    /**
     * Ads delivered since the last loadNativeAd call. It rises even when no listener is set.
     */
    private int loadAdNum;
    /**
     * Receives only the ads from loadNativeAd. loadAd does not use it.
     */
    private AdLoaderCompletedListener mListener;

    private static AppGoogleNativeAd sInstance;

    /**
     * The instance is created on the first call and returned afterwards.
     */
    public static AppGoogleNativeAd getInstance() {
        if(sInstance == null) {
            sInstance = new AppGoogleNativeAd();
        }
        return  sInstance;
    }

    /**
     * Holds the ad views currently shown by loadAd.
     */
    private List<UnifiedNativeAdView> adViewsList = new ArrayList<>();
    public void loadAd(FrameLayout frameLayout, UnifiedNativeAdView adView) {
        // The field is replaced on every call, and the load callback checks this field to decide
        // whether loading has finished.
        adLoader = new AdLoader.Builder(AppApplication.getInstance(), GoogleAdSettings.ADLOADERID)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        if (adLoader.isLoading()) {
                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                            Log.i("--->", "native ad 加载中");
                        } else {
                            // The AdLoader has finished loading ads.
                            adView.setNativeAd(unifiedNativeAd);
                            // Clears the frame first, so it holds only this ad view.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                            // A view stays in the list until it leaves its window with its screen.
                            adViewsList.add(adView);
                            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View view) {
                                }

                                @Override
                                public void onViewDetachedFromWindow(View view) {
                                    // Removes the detached view from the tracked list.
                                    adViewsList.remove(view);
                                }
                            });
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // Failed loads are ignored: there is no retry and nothing is reported.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(false)
                                .build())
                        .build())
                .build();
        loadAd();
    }


    /**
     * Its own loader, kept apart from loadAd's, is built on the first call only. Later calls reuse
     * it and reset the count of delivered ads to 0.
     */
    public void loadNativeAd(int loadNum) {
        // Resetting first makes the count cover only this batch's deliveries.
        loadAdNum = 0;
        if(nativeAdLoader == null) {
            nativeAdLoader = new AdLoader.Builder(AppApplication.getInstance(), GoogleAdSettings.ADLOADERID)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Ads that arrive while the batch is still loading are only logged and
                            // are not passed on.
                            if (nativeAdLoader.isLoading()) {
                                // The AdLoader is still loading ads.
                                // Expect more adLoaded or onAdFailedToLoad callbacks.
                                Log.i("--->", "loadNativeAd native ad 加载中");
                            } else {
                                // The AdLoader has finished loading ads.
                                if(mListener != null) {
                                    // If no listener is set, the ad is dropped but still counted
                                    // below.
                                    mListener.onAdLoaderCompleted(unifiedNativeAd);
                                }
                                loadAdNum++;
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(false)
                                    .build())
                            .build())
                    .build();
        }

        // Asks the shared loader for loadNum ads in one request.
        loadAds(loadNum);
    }

    /**
     * Replaces any earlier listener, because only one listener is kept.
     */
    public void setAdLoaderCompleteListener(AdLoaderCompletedListener listener){
        this.mListener = listener;
    }
    private void loadAd() {
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    private void loadAds(int loadNum) {
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), loadNum);
    }


    public interface AdLoaderCompletedListener{
        void onAdLoaderCompleted(UnifiedNativeAd nativeAd);
    }
}
