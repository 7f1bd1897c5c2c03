package com.norbenor.ifonts.foundation.app;

import android.app.Application;

/**
 * Holds the application for the foundation layers, which have no context of their own.
 */
public class Foundation {
    private static final Foundation sInstance = new Foundation();

    private Application mApplication;

    public static Foundation shareInstance() {
        return sInstance;
    }

    public void setCurrentApplication(Application application) {
        mApplication = application;
    }

    public Application currentApplication() {
        return mApplication;
    }
}
