// Stand-in for Google Play Billing (not served here): an unpaid store; purchases exist only when a test puts them in.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();
    private static Purchase testFlowPurchase;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: what queryPurchasesAsync answers for that product type. */
    public static void setTestPurchases(String productType, List<Purchase> purchases) {
        testPurchases.put(productType, purchases);
    }

    /** Test hook: the purchase the next launchBillingFlow completes. */
    public static void setTestFlowPurchase(Purchase purchase) {
        testFlowPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup reports OK at once on the calling thread, and disconnection is never reported. Play
     * Billing instead binds to the Play Store service asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK),
                new ArrayList<>(testPurchases.getOrDefault(params.productType, new ArrayList<>())));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /**
     * No purchase screen is shown here: the listener gets the stored test purchase, or
     * USER_CANCELED, before this returns. Play Billing returns the launch result and delivers
     * purchases later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testFlowPurchase;
        testFlowPurchase = null;
        BillingResult result = result(purchase == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        List<Purchase> purchases = null;
        if (purchase != null) {
            purchases = new ArrayList<>();
            purchases.add(purchase);
        }
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";
    }
}
