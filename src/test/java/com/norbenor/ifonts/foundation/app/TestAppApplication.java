package com.norbenor.ifonts.foundation.app;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of AppApplication. It plays the system's part that Robolectric
 * leaves out: creating the manifest's Facebook provider before the application's onCreate.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norbenor.ifonts.FacebookInitProvider");
        super.onCreate();
    }
}
