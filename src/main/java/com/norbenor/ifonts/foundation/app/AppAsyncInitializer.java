/*
 * Background task posted by AppApplication.onCreate that loads keyboard data for both presenters,
 * records the advertising id on the application, and starts a subscription check; onPostExecute
 * does nothing.
 */
package com.norbenor.ifonts.foundation.app;

import com.norbenor.ifonts.data.KeyboardPresenter;
import com.norbenor.ifonts.foundation.google.AdvertisingIdClient;
import com.norbenor.ifonts.foundation.google.play.PurchaseHelper;
import com.norbenor.ifonts.foundation.thread.BackgroundTask;
import com.norbenor.ifonts.keyboard.IFontsKbdSJPresenter;

public class AppAsyncInitializer extends BackgroundTask<AppApplication, AppApplication> {
    @Override
    protected AppApplication doInBackground(AppApplication application) {
        asyncInitializeForMainProcess(application);
        // Runs after the main-process steps, so KeyboardPresenter lookups keep returning null
        // until then.
        KeyboardPresenter.loadData(application);

        return application;
    }

    @Override
    protected void onPostExecute(AppApplication application) {
    }

    private void asyncInitializeForMainProcess(AppApplication application) {

        IFontsKbdSJPresenter.loadKeysData(application);

        // Only the advertising id lookup is guarded, so its failure leaves gaId unset yet still
        // lets the subscription check run.
        try {
            AdvertisingIdClient advertisingIdClient = AdvertisingIdClient.getInstance();
            advertisingIdClient.getAdvertisingIdInfo(application);
            String aaid = AdvertisingIdClient.getInstance().getId();
            System.out.println("INSTANCE.mAaid 1: " + aaid);
            application.setGaId(aaid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PurchaseHelper.instance().checkSubscription();
    }
}
