/*
 * Offers three premium plans and buys them through the Play Billing library. The billing client is
 * built when the dialog is created. Once its connection is set up, product details for the two
 * subscriptions and the lifetime item are fetched asynchronously into a map keyed by product id. A
 * tap on a plan looks up that map and launches the purchase flow for the entry. Results arrive in
 * onPurchasesUpdated, which stores the purchased plan through SubscriptionController and shows
 * success or failure in the status text.
 */
package com.ellazo.blurphoto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.ellazo.blurphoto.R;
import com.ellazo.blurphoto.databinding.DialogSubscriptionBinding;
import com.ellazo.blurphoto.helper.SubscriptionHelper;
import com.flashsdk.callback.OnAnyScreenActionListener;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.subscription.controller.SubscriptionController;
import com.flashsdk.util.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The premium plans: two subscriptions and a lifetime purchase. Tapping a plan starts the store's
 * billing flow; a purchase that comes back is granted only when its signature verifies.
 */
public class DialogSubscription extends DialogFragment implements PurchasesUpdatedListener {
    /**
     * Product ids sent in the details queries; the same strings key the products map and select
     * the plan in onPurchasesUpdated.
     */
    private static final String MONTHLY = "diamond_monthly";
    private static final String YEARLY = "diamond_yearly";
    private static final String LIFETIME = "premium_lifetime";
    private final Activity activity;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Filled from billing callbacks and empty until the queries answer. It stays empty if setup
     * fails, and then every plan tap shows the failure text.
     */
    private final Map<String, ProductDetails> products = new HashMap<>();
    private DialogSubscriptionBinding binding;
    private BillingClient billingClient;

    /**
     * onAnyScreenActionListener may be null.
     */
    public DialogSubscription(Activity activity, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.activity = activity;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogSubscriptionBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        initUI();
        initTheme();
        initListener();
        initData();
        return dialog;
    }

    private void initUI() {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow plays the click animation and closes the dialog, which also
                // reaches onDismiss.
                AnimationHelper.setAnimationClick(view);
                dismiss();
            }
        }, 0, null, getString(R.string.sub_title));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setTextViewGray(activity, binding.tvStatus);
        ThemeHelper.setBackgroundFill(activity, binding.layoutMonthly, 0);
        ThemeHelper.setBackgroundFill(activity, binding.layoutYearly, 0);
        ThemeHelper.setBackgroundFill(activity, binding.layoutLifetime, 0);
        ThemeHelper.setTextViewBlack(activity, binding.tvMonthly);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearly);
        ThemeHelper.setTextViewBlack(activity, binding.tvLifetime);
    }

    private void initListener() {
        setPlanListener(binding.layoutMonthly, MONTHLY);
        setPlanListener(binding.layoutYearly, YEARLY);
        setPlanListener(binding.layoutLifetime, LIFETIME);
    }

    private void setPlanListener(View layout, String productId) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // A missing entry means the details for this id have not arrived or were not
                // returned, so no purchase flow can be built.
                ProductDetails details = products.get(productId);
                if (details == null) {
                    binding.tvStatus.setText(R.string.sub_failed);
                    return;
                }
                // This only starts the flow. Its outcome comes back asynchronously to
                // onPurchasesUpdated, because this fragment is the client's purchases listener.
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details).build())).build());
            }
        });
    }

    private void initData() {
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful setup; any other response code
                // leaves the map empty.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The two subscriptions share one SUBS query, and the lifetime item goes in a
                    // separate INAPP query, each product carrying its own type.
                    queryProducts(BillingClient.ProductType.SUBS, MONTHLY, YEARLY);
                    queryProducts(BillingClient.ProductType.INAPP, LIFETIME);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * One query per product type; the answers are kept by product id.
     */
    private void queryProducts(String productType, String... productIds) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String id : productIds)
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {
                // Each answer adds or replaces entries by id. Ids the store does not return stay
                // absent, and the two queries may complete in either order.
                for (ProductDetails d : details) products.put(d.getProductId(), d);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Stays false unless at least one purchase both verifies and names a known plan, so a
        // cancelled flow, an error code or a null list all show the failure text.
        boolean granted = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // A purchase whose JSON does not verify against its signature is skipped and
                // grants nothing.
                if (!SubscriptionHelper.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) continue;
                // Only the first product id of each purchase decides the plan, and ids other than
                // the three constants fall through without granting. Example: one verified
                // purchase of diamond_yearly sets the yearly flag and shows success.
                switch (purchase.getProducts().get(0)) {
                    case MONTHLY:
                        SubscriptionController.setPurchasedMonthly(activity, true);
                        granted = true;
                        break;
                    case YEARLY:
                        SubscriptionController.setPurchasedYearly(activity, true);
                        granted = true;
                        break;
                    case LIFETIME:
                        SubscriptionController.setPurchasedLifetime(activity, true);
                        granted = true;
                        break;
                }
            }
        }
        binding.tvStatus.setText(granted ? R.string.sub_success : R.string.sub_failed);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the header's back arrow, but only when a listener
        // was given.
        if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing connection opened in initData.
        billingClient.endConnection();
    }
}
