/*
 * Logs a Branch start-trial event for a subscription purchase, with the Play order id as the
 * transaction and the product's own currency and price as the revenue.
 */
package com.norbenor.ifonts.foundation.google.play;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;

/**
 * Branch events, with the same figures that FacebookHelper logs.
 */
public class BranchHelper {

    /**
     * The price arrives in micros, so dividing by one million gives the revenue: 4,990,000 micros
     * logs 4.99.
     */
    public static void logStartTrialEvent(Context context, Purchase purchase, SkuDetails skuDetails) {
        new BranchEvent(BRANCH_STANDARD_EVENT.START_TRIAL)
                .setTransactionID(purchase.getOrderId())
                .setCurrency(CurrencyType.getValue(skuDetails.getPriceCurrencyCode()))
                .setRevenue(skuDetails.getPriceAmountMicros() / 1000000d)
                .logEvent(context);
    }
}
