/*
 * Application entry point that keeps a static reference to itself, runs startup setup in onCreate,
 * and tracks open activities so they can all be finished together. The advertising id field is
 * filled later by AppAsyncInitializer, which onCreate posts to a worker queue.
 */
package com.norbenor.ifonts.foundation.app;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norbenor.ifonts.foundation.google.GoogleAdSettings;
import com.norbenor.ifonts.foundation.google.play.FacebookHelper;
import com.norbenor.ifonts.foundation.thread.GlobalThreadQueue;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppApplication extends MultiDexApplication {

    private static AppApplication INSTANCE;

    public AppApplication() {
        // Set during construction, so getInstance works before onCreate runs.
        INSTANCE = this;
    }

    public static AppApplication getInstance() {
        return INSTANCE;
    }

    private List<FragmentActivity> activities;
    private int activityCount;
    @Override
    public void onCreate() {
        super.onCreate();

        // Setup the context of foundation layers.
        Foundation.shareInstance().setCurrentApplication(this);
        // The list exists only after onCreate; addActivity and clearActivity depend on it.
        activities = new ArrayList<>();
        activityCount = 0;
        Fresco.initialize(this);
        GoogleAdSettings.init(this);
        // Keyboard data, the advertising id and the subscription check run as a queued task, so
        // onCreate returns before they finish.
        GlobalThreadQueue.shareInstance().postToWork(this, new AppAsyncInitializer());

        Branch.getAutoInstance(this);

        FacebookHelper.init(this);
    }

    private String gaId;
    private int freeCount;
    public String getGaId() {
        return gaId;
    }

    public void setGaId(String gaId) {
        this.gaId = gaId;
    }

    private boolean hideGuidLayout;
    /**
     * Finishes every tracked activity and empties the list.
     */
    public void clearActivity(boolean flag)
    {
        for(FragmentActivity activity : activities)
        {
            if(activity != null)
            {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void addActivity(FragmentActivity activity)
    {
        // Activities finished since the last call are let go first.
        Iterator<FragmentActivity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            FragmentActivity added = iterator.next();
            // Null, finishing or destroyed entries are removed through the iterator, which avoids
            // ConcurrentModificationException while looping; the same activity added twice is kept
            // twice.
            if (added == null || added.isFinishing() || added.isDestroyed()) {
                iterator.remove();
            }
        }
        activities.add(activity);
    }


}
