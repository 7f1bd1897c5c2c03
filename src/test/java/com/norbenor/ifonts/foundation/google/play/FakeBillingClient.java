/*
 * Stands in for the Play billing client: it reports itself ready and connected, answers purchase
 * and SKU detail queries at once from its public fields, and throws UnsupportedOperationException
 * from the calls the tests don't expect. install swaps it into GoogleBillingHelper's shared
 * instance by reflection; tests then change purchases and skuResponseCode between calls.
 */
package com.norbenor.ifonts.foundation.google.play;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A connected Play Store for the tests' own purchases, put in GoogleBillingHelper's place.
 */
public class FakeBillingClient extends BillingClient {
    /**
     * Handed to the listener as the same list object on each query, so a test's changes show up on
     * the next check.
     */
    public final List<Purchase> purchases = new ArrayList<>();
    /**
     * Response code sent with SKU details; the details themselves are sent whatever the code is.
     */
    public int skuResponseCode = BillingResponseCode.OK;

    public static FakeBillingClient install() {
        FakeBillingClient client = new FakeBillingClient();
        ReflectionHelpers.setField(GoogleBillingHelper.sharedInstance(), "mBillingClient", client);
        return client;
    }

    /**
     * Builds a purchase from JSON with purchaseState 0 and a fixed token and signature; the
     * Purchase constructor parses the JSON and can throw, hence throws Exception.
     */
    public static Purchase purchase(String sku, String orderId) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "signature");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        // Calls back within the call with OK, so the caller has the purchases before this method
        // returns.
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        try {
            // One SkuDetails for the first requested SKU only: a subscription at 4,990,000 micros,
            // which is 4.99 USD and matches the "$4.99" price string.
            SkuDetails details = new SkuDetails("{\"productId\":\"" + params.getSkusList().get(0)
                    + "\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}");
            listener.onSkuDetailsResponse(result(skuResponseCode), Collections.singletonList(details));
        } catch (Exception e) {
            // A JSON failure here means a broken fixture, so it fails the test instead of reaching
            // the listener.
            throw new AssertionError(e);
        }
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Setup finishes OK inside startConnection, so code that connects before querying goes on
        // at once.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Like the other throwing overrides, a call here fails the test loudly, showing the code
        // under test took a path this fake does not serve.
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                  PriceChangeConfirmationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        throw new UnsupportedOperationException();
    }
}
