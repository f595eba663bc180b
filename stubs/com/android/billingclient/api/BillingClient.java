// Stand-in for Google Play Billing (a billing service, not rebuilt here): the client. It connects
// when the store app (com.android.vending) is installed on the device; it knows only the products a
// test adds; a purchase answers unpaid (USER_CANCELED) unless a test has marked its sku paid or
// pending. Answers come on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    private static final Map<String, SkuDetails> products = new HashMap<>();
    private static final Map<String, Integer> marks = new HashMap<>();
    private static final Map<String, Purchase> held = new LinkedHashMap<>();
    private static int orders = 0;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Test use: the store sells the product these details (the library's SkuDetails JSON) describe. */
    public static void addProductForTest(String skuDetailsJson) throws JSONException {
        SkuDetails details = new SkuDetails(skuDetailsJson);
        products.put(details.getSku(), details);
    }

    /** Test use: buying sku now succeeds (the buyer paid). */
    public static void markPaidForTest(String sku) {
        marks.put(sku, Purchase.PurchaseState.PURCHASED);
    }

    /** Test use: buying sku now ends pending (the payment is still to come). */
    public static void markPendingForTest(String sku) {
        marks.put(sku, Purchase.PurchaseState.PENDING);
    }

    /** Test use: no products, no marks, no purchases held. */
    public static void resetForTest() {
        products.clear();
        marks.clear();
        held.clear();
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect here; the library's build rejects a client on which pending purchases were
         * not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        int code = BillingResponseCode.OK;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            code = BillingResponseCode.BILLING_UNAVAILABLE;
        }
        final BillingResult result = new BillingResult(code);
        main.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        // params.type is ignored here, so a product added with any type is found; the library
        // looks products up by the requested type.
        for (String sku : params.skus)
            if (products.containsKey(sku))
                found.add(products.get(sku));
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * The activity is ignored and no purchase screen is shown; the outcome depends only on the
     * sku's mark.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        Integer state = marks.get(sku);
        if (state == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        final Purchase purchase;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + (++orders));
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", state);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.accountId);
            json.put("obfuscatedProfileId", params.profileId);
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        held.put(purchase.getPurchaseToken(), purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final int code = held.remove(params.purchaseToken) != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        // skuType is ignored, and pending purchases are returned alongside paid ones.
        final List<Purchase> purchases = new ArrayList<>(held.values());
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }
}
