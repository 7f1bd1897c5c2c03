/*
 * Checks subscription state, SKU detail queries and Facebook event logging built on
 * GoogleBillingHelper's shared billing client. A test either runs against the client Robolectric
 * provides, where there is no Play Store, or swaps in a FakeBillingClient whose purchases and SKU
 * response code it sets. The @Before and @After hooks keep and restore the real client around
 * every test, and logged events are counted from Robolectric's captured log.
 */
package com.norbenor.ifonts.foundation.google.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.norbenor.ifonts.foundation.thread.GFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private Object realClient;

    @Before
    public void keepTheRealClient() {
        // Read before any test installs a fake, so putItBack can restore the exact object the
        // shared helper started with.
        realClient = ReflectionHelpers.getField(GoogleBillingHelper.sharedInstance(), "mBillingClient");
        // Turns on the SDK's app-event logging so each created event reaches the log that
        // ShadowLog captures and loggedEvents scans.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @After
    public void putItBack() {
        ReflectionHelpers.setField(GoogleBillingHelper.sharedInstance(), "mBillingClient", realClient);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts captured messages that start with the SDK's event-creation text and carry the name as
     * the _eventName JSON value; the closing quote is part of the match, so "AdClick" does not
     * also count an event named "AdClickX".
     */
    private static int loggedEvents(String name) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Created app event") && item.msg.contains("\"_eventName\":\"" + name + "\"")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void withoutPlayStoreTheUserIsNotSubscribedAndQueriesFailWithTheCode() {
        // With no Play Store the check ends without a subscription, and the query future fails
        // with a BillingResultException carrying BILLING_UNAVAILABLE.
        PurchaseHelper.instance().checkSubscription();
        idle();
        assertFalse(PurchaseHelper.instance().isSubscribed());
        GFuture<SkuDetails> details = GoogleBillingHelper.sharedInstance().querySkuDetails(PurchaseHelper.SKU);
        idle();
        assertFalse(details.isSuccessful());
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                ((BillingResultException) details.getFailure()).getResponseCode());
    }

    @Test
    public void subscribedOnlyWithAPurchaseOfTheSku() throws Exception {
        // The fake answers its listener inside the call, so no idle is needed before each
        // assertion; only a purchase whose product is PurchaseHelper.SKU counts, and clearing the
        // list turns the subscription off again.
        FakeBillingClient store = FakeBillingClient.install();
        store.purchases.add(FakeBillingClient.purchase("other", "GPA.1"));
        PurchaseHelper.instance().checkSubscription();
        assertFalse(PurchaseHelper.instance().isSubscribed());
        store.purchases.add(FakeBillingClient.purchase(PurchaseHelper.SKU, "GPA.2"));
        PurchaseHelper.instance().checkSubscription();
        assertTrue(PurchaseHelper.instance().isSubscribed());
        store.purchases.clear();
        PurchaseHelper.instance().checkSubscription();
        assertFalse(PurchaseHelper.instance().isSubscribed());
    }

    @Test
    public void startTrialIsLoggedOnlyForAPurchaseWithItsDetails() throws Exception {
        FakeBillingClient store = FakeBillingClient.install();
        GFuture<List<Purchase>> failed = new GFuture<>();
        failed.fail(new BillingResultException(6, "error"));
        GFuture<List<Purchase>> none = new GFuture<>();
        none.succeed(Collections.<Purchase>emptyList());
        GFuture<List<Purchase>> bought = new GFuture<>();
        bought.succeed(Collections.singletonList(FakeBillingClient.purchase(PurchaseHelper.SKU, "GPA.3")));

        // Three calls that must log nothing: a failed purchase future, an empty purchase list, and
        // a purchase whose SKU detail query returns ERROR; only the fourth, with details answered
        // OK, logs one StartTrial.
        FacebookHelper.logStartTrialEvent(failed);
        FacebookHelper.logStartTrialEvent(none);
        store.skuResponseCode = BillingClient.BillingResponseCode.ERROR;
        FacebookHelper.logStartTrialEvent(bought);
        assertEquals(0, loggedEvents("StartTrial"));
        store.skuResponseCode = BillingClient.BillingResponseCode.OK;
        FacebookHelper.logStartTrialEvent(bought);
        assertEquals(1, loggedEvents("StartTrial"));
    }

    @Test
    public void adEventsReachTheLogger() {
        FacebookHelper.logTrackClickAds(FacebookHelper.NATIVE);
        FacebookHelper.logTrackShowAds(FacebookHelper.BANNER);
        new FacebookHelper().logInitiateCheckoutEvent("font", "1", "style", 1, true, "USD", 4.99);
        assertEquals(1, loggedEvents("AdClick"));
        assertEquals(1, loggedEvents("AdImpression"));
        assertEquals(1, loggedEvents("fb_mobile_initiated_checkout"));
    }
}
