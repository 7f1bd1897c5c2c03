/*
 * Wraps the rewarded video ad instance from MobileAds and acts as its listener. showAd plays a
 * loaded video at once. Otherwise it opens a progress dialog and sets mNeedShow, so the video
 * plays when onRewardedVideoAdLoaded fires. A reward counts only if onRewarded stored an item
 * before the video closed, and each new load clears that item. finishAd ends every show: it closes
 * the dialog, starts the next load while retries remain, and reports the result. The host screen
 * forwards onResume, onPause and onDestroy here.
 */
package com.norbenor.ifonts.foundation.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norbenor.ifonts.foundation.app.AppApplication;
import com.norbenor.ifonts.foundation.thread.GlobalThreadQueue;
import com.norbenor.ifonts.foundation.widget.ProgressDialog;

public class AppRewardVideoAd implements RewardedVideoAdListener {

    private RewardedVideoAd mRewardedVideoAd;
    private OnRewardedVideoAdListener mListener;
    /**
     * Set by onRewarded and cleared at each load. A non-null value at close means the reward was
     * earned.
     */
    private RewardItem mRewardItem;
    private ProgressDialog mProgressDialog;

    /**
     * Consecutive failed loads. A successful load resets it to 0.
     */
    private int mReLoadCount;
    private int mTryMaxCount = 3;
    private boolean mNeedShow;
    private String mRewardedVideoAdId;

    public interface OnRewardedVideoAdListener {
        public void onFinish(boolean success);
    }

    public AppRewardVideoAd() {
        this(GoogleAdSettings.getRewardedVideoAdId());
    }

    public AppRewardVideoAd(String videoAdId) {
        mRewardedVideoAdId = videoAdId;
        initAd();
    }

    public void initAd() {
        // On the first call, the shared instance is obtained synchronously, so callers can use the
        // field right after this returns.
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppApplication.getInstance());
            mRewardedVideoAd.setRewardedVideoAdListener(this);

            if (!mRewardedVideoAd.isLoaded()) {
                loadRewardedVideoAd();
            }
        } else {
            // On later calls, this object is registered again as listener at once, and the
            // check-and-load is posted to the main thread through GlobalThreadQueue.
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            GlobalThreadQueue.shareInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    if (mRewardedVideoAd == null) {
                        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppApplication.getInstance());
                    }
                    mRewardedVideoAd.setRewardedVideoAdListener(AppRewardVideoAd.this);

                    if (!mRewardedVideoAd.isLoaded()) {
                        loadRewardedVideoAd();
                    }
                }
            });
        }
    }

    private void loadRewardedVideoAd() {
        // Clears the previous video's reward so it cannot count for the next one.
        mRewardItem = null;
        mRewardedVideoAd.loadAd(mRewardedVideoAdId, new AdRequest.Builder().build());
    }

    public void setOnRewardedVideoAdListener(OnRewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void onResume(Context context) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(context);
        }
    }

    public void onPause(Context context) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(context);
        }
    }

    /**
     * Drops the listener and the pending show, so a later load neither plays nor reports to a
     * closed screen.
     */
    public void onDestroy(Context context) {
        mListener = null;
        mNeedShow = false;
        if (mProgressDialog != null) {
            mProgressDialog.close();
        }
    }

    public void showAd(Activity activity) {
        if (mRewardedVideoAd == null) {
            initAd();
        } else {
            mRewardedVideoAd.setRewardedVideoAdListener(this);
        }

        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            mNeedShow = true;

            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog();
            }
            mProgressDialog.show(activity);

            // Once retries are used up, no load is running, so a new one starts. If it fails,
            // mNeedShow makes it end with finishAd(false).
            if (mReLoadCount >= mTryMaxCount) {
                loadRewardedVideoAd();
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mReLoadCount = 0;
        if (mNeedShow) {
            // A waiting show plays the video as soon as it loads and closes the dialog.
            mRewardedVideoAd.show();
            mProgressDialog.close();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // For example, closing the video before onRewarded fires leaves the item null and reports
        // false.
        boolean success = mRewardItem != null;
        finishAd(success);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        mRewardItem = rewardItem;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A success resets this count to 0. Only a load that a show waits on is reported.
        ++mReLoadCount;
        // When a show is waiting, a failure ends it at once. finishAd reloads only while the count
        // is below 3.
        if (mNeedShow) {
            finishAd(false);
        } else if (mReLoadCount < mTryMaxCount) {
            initAd();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * The order is: close the dialog, clear the pending show, reload if retries remain, then
     * notify.
     */
    private void finishAd(boolean success) {
        if (mProgressDialog != null) {
            mProgressDialog.close();
        }
        mNeedShow = false;
        if (mReLoadCount < mTryMaxCount) {
            initAd();
        }
        if (mListener != null) {
            mListener.onFinish(success);
        }
    }
}
