package com.norbenor.ifonts.foundation.google;

import android.content.Context;

/**
 * The device's advertising id, asked of Google Play services.
 */
public class AdvertisingIdClient {
    private static final AdvertisingIdClient sInstance = new AdvertisingIdClient();

    private volatile String mId;

    public static AdvertisingIdClient getInstance() {
        return sInstance;
    }

    /**
     * Blocks while Play services answer, so it must not run on the main thread. Fails when they
     * are missing or unreachable.
     */
    public void getAdvertisingIdInfo(Context context) throws Exception {
        mId = com.google.android.gms.ads.identifier.AdvertisingIdClient
                .getAdvertisingIdInfo(context).getId();
    }

    public String getId() {
        return mId;
    }
}
