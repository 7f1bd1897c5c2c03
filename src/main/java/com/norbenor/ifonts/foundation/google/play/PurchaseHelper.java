package com.norbenor.ifonts.foundation.google.play;

import com.android.billingclient.api.Purchase;
import com.norbenor.ifonts.foundation.thread.GFuture;

import java.util.List;

/**
 * Whether the user holds the app's subscription, as Play Billing reports it. Nothing else sets it:
 * until billing answers with a purchase of SKU, the user is not subscribed.
 */
public class PurchaseHelper {
    /** Setting: the subscription's product id in the Play Console. */
    public static final String SKU = "premium_weekly_subscription";

    private static final PurchaseHelper sInstance = new PurchaseHelper();

    private volatile boolean mSubscribed;

    public static PurchaseHelper instance() {
        return sInstance;
    }

    /**
     * Asks billing for the user's subscriptions and keeps whether SKU is among them. A failed
     * query leaves the last answer as it was.
     */
    public void checkSubscription() {
        GoogleBillingHelper.sharedInstance().querySubscriptions().addSuccessfulListener(
                new GFuture.GFutureListener<List<Purchase>>() {
                    @Override
                    public void apply(GFuture<List<Purchase>> future) {
                        boolean subscribed = false;
                        for (Purchase purchase : future.peek()) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && purchase.getSkus().contains(SKU)) {
                                subscribed = true;
                            }
                        }
                        mSubscribed = subscribed;
                    }
                });
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }
}
