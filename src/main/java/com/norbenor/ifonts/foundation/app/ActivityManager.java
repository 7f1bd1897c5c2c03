package com.norbenor.ifonts.foundation.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's living activities from their lifecycle steps, so that code without a screen of
 * its own can reach the one the user sees.
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();

    // Living activities, the one last created, started or resumed at the end.
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return sInstance;
    }

    public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    public void activityOnStart(Activity activity) {
        moveToTop(activity);
    }

    // A screen that saves its state, pauses or stops stays the top one until another one comes
    // up or it is destroyed.
    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void activityOnResume(Activity activity) {
        moveToTop(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnStop(Activity activity) {
    }

    public synchronized void activityOnDestroy(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The activity the user sees now, or null when none is alive.
     */
    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    private synchronized void moveToTop(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }
}
