/*
 * One BillingClient, built from the application on first use, serves every query. querySkuDetails
 * and querySubscriptions each create a GFuture and hand whenConnected a Runnable that starts the
 * asynchronous query. They return the future at once, and billing's listener completes it later.
 * Every purchase update, whatever its result, makes PurchaseHelper run checkSubscription, which
 * comes back here through querySubscriptions. The subscribed flag therefore follows the store's
 * answer rather than the update's own list. AppApplication's instance must exist before the first
 * call.
 */
package com.norbenor.ifonts.foundation.google.play;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norbenor.ifonts.foundation.app.AppApplication;
import com.norbenor.ifonts.foundation.thread.GFuture;

import java.util.Collections;
import java.util.List;

/**
 * Play Billing queries as futures. Each query connects first when the client is not ready; a
 * billing error, or a connection that fails, fails the future with billing's response code.
 */
public class GoogleBillingHelper {
    /**
     * Created lazily by sharedInstance; it owns the one billing client, and so the one connection
     * state, for the whole process.
     */
    private static GoogleBillingHelper sInstance;

    private final BillingClient mBillingClient;

    /**
     * Synchronized so that callers on different threads cannot build two helpers, and with them
     * two clients.
     */
    public static synchronized GoogleBillingHelper sharedInstance() {
        if (sInstance == null) {
            sInstance = new GoogleBillingHelper();
        }
        return sInstance;
    }

    private GoogleBillingHelper() {
        // enablePendingPurchases is called because the billing library's builder will not build a
        // client without it.
        mBillingClient = BillingClient.newBuilder(AppApplication.getInstance())
                .setListener(new PurchasesUpdatedListener() {
                    // Billing calls this for purchases, cancellations and errors alike; the result
                    // and the list are ignored and the store is asked again.
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // A purchase made now shows in the next subscription check.
                        PurchaseHelper.instance().checkSubscription();
                    }
                })
                .enablePendingPurchases()
                .build();
    }

    /**
     * The details of one subscription product.
     */
    public GFuture<SkuDetails> querySkuDetails(final String sku) {
        final GFuture<SkuDetails> future = new GFuture<>();
        // Wrapped in a Runnable so that the query can wait for the connection when the client is
        // not yet ready.
        whenConnected(future, new Runnable() {
            @Override
            public void run() {
                // Asks for this one sku, and only as a subscription, so an in-app product with the
                // same id is not looked up.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku))
                        .setType(BillingClient.SkuType.SUBS)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            future.fail(new BillingResultException(result.getResponseCode(), result.getDebugMessage()));
                        } else if (list == null || list.isEmpty()) {
                            // An OK answer with no details means the store does not know the sku;
                            // the future fails as ITEM_UNAVAILABLE, with the sku as its message.
                            future.fail(new BillingResultException(
                                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, sku));
                        } else {
                            // Only the first entry is used, since only one sku was asked for.
                            future.succeed(list.get(0));
                        }
                    }
                });
            }
        });
        return future;
    }

    /**
     * The user's subscription purchases.
     */
    public GFuture<List<Purchase>> querySubscriptions() {
        final GFuture<List<Purchase>> future = new GFuture<>();
        whenConnected(future, new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // An OK answer succeeds with billing's list, which PurchaseHelper then
                            // scans for SKU.
                            future.succeed(purchases);
                        } else {
                            future.fail(new BillingResultException(result.getResponseCode(), result.getDebugMessage()));
                        }
                    }
                });
            }
        });
        return future;
    }

    /**
     * Runs query once the client is ready, or fails future when setup fails or the service drops;
     * query itself must complete future.
     */
    private void whenConnected(final GFuture<?> future, final Runnable query) {
        // A client that is already ready runs the query at once, on the caller's thread.
        if (mBillingClient.isReady()) {
            query.run();
            return;
        }
        // Otherwise a new connection is started, and the query waits for its setup callback.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    query.run();
                } else {
                    future.fail(new BillingResultException(result.getResponseCode(), result.getDebugMessage()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect that comes after the query has completed the future changes
                // nothing, because GFuture keeps its first result.
                future.fail(new BillingResultException(
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing service disconnected"));
            }
        });
    }
}
