/*
 * Static helpers that send purchase and ad events to the Facebook AppEventsLogger. init must run
 * before any logging method, because the logger field is assigned only there and every method
 * dereferences it. Calling a logger earlier throws NullPointerException. The GFuture overload of
 * logStartTrialEvent takes the first purchase, fetches the SKU details for its first SKU
 * asynchronously through GoogleBillingHelper, and then logs a StartTrial event to both Facebook
 * and Branch.
 */
package com.norbenor.ifonts.foundation.google.play;

import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.norbenor.ifonts.foundation.app.AppApplication;
import com.norbenor.ifonts.foundation.thread.GFuture;

import java.util.List;

public class FacebookHelper {
    /**
     * Shared by all log methods, including the non-static logInitiateCheckoutEvent, and assigned
     * only by init.
     */
    private static AppEventsLogger logger;

    /**
     * Plain type names that callers can pass as the adType argument of the ad tracking methods.
     */
    public static String MUSIC = "music";
    public static String VIDEO = "video";
    public static String PHOTO = "photo";
    public static String NATIVE = "native";
    public static String BANNER = "banner";
    public static String INTERSTITIAL = "interstitial";
    public static String REWARDED_VIDEO = "rewarded_video";

    public static void init(Application application) {
        // These SDK flags are set before the logger is created: debug output off, automatic
        // app-event logging on, and advertiser ID collection on.
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        logger = AppEventsLogger.newLogger(application);
    }

    public static void logStartTrialEvent(final Purchase purchase, final SkuDetails skuDetails) {

        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID,
                purchase.getOrderId());
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,
                skuDetails.getPriceCurrencyCode());

        // The price in micros is divided by a double, so fractions survive. For example, 4990000
        // micros is logged as 4.99 in the given currency, not truncated to 4.
        logger.logEvent("StartTrial", skuDetails.getPriceAmountMicros() / 1000000d, params);
    }

    public static void logTrackClickAds(String adType) {

        Bundle params = new Bundle();

        params.putString("ad_type",
                adType);

        // The logged value is the same constant for every ad type; only the ad_type parameter
        // tells clicks apart.
        logger.logEvent("AdClick", 89.99, params);
    }

    public static void logTrackShowAds(String adType) {

        Bundle params = new Bundle();

        params.putString("ad_type",
                adType);

        logger.logEvent("AdImpression", 89.99, params);
    }

    public static void logLookSetupActiveAds(String activity, SkuDetails skuDetails) {

        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                activity);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,
                skuDetails.getPriceCurrencyCode());

        // This uses the same AdImpression event name as logTrackShowAds but carries a content type
        // and currency instead of ad_type, so both appear under one event.
        logger.logEvent("AdImpression", 89.99, params);
    }

    /**
     * Although this is an instance method, it uses the static logger, so init must still have run.
     */
    public void logInitiateCheckoutEvent(String contentData,
                                         String contentId, String contentType, int numItems,
                                         boolean paymentInfoAvailable, String currency, double valueToSum) {

        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(
                AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                contentType);
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        // The boolean is sent as an int, 1 for true and 0 for false.
        params.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,
                paymentInfoAvailable ? 1 : 0);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger
                .logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, valueToSum, params);
    }

    public static void logStartTrialEvent(GFuture<List<Purchase>> purchasesFuture) {
        // Because && short-circuits, peek runs only after isSuccessful returns true. An empty
        // purchase list logs nothing.
        if (purchasesFuture.isSuccessful() && purchasesFuture.peek().size() != 0) {
            // Only the first purchase, and below only its first SKU, are logged; any others are
            // ignored.
            final Purchase purchase = purchasesFuture.peek().get(0);

            // The listener fires only if the SKU details lookup succeeds, so a failed query means
            // neither Facebook nor Branch is told.
            GoogleBillingHelper.sharedInstance().querySkuDetails(purchase.getSkus().get(0)).addSuccessfulListener(new GFuture.GFutureListener<SkuDetails>() {
                @Override
                public void apply(GFuture<SkuDetails> skuDetailsFuture) {
                    FacebookHelper.logStartTrialEvent(purchase, skuDetailsFuture.peek());
                    // Branch gets the same purchase and details, so both services record one
                    // StartTrial for the same lookup.
                    BranchHelper.logStartTrialEvent(AppApplication.getInstance(), purchase, skuDetailsFuture.peek());
                }
            });
        }
    }
}
