// Stand-in for Play Billing, a billing service of the Play Store that can't be had here. The
// connection sets up OK and every non-empty product ID has details. A purchase comes back unpaid
// (USER_CANCELED) unless a test's own call to payNextPurchase made it paid; a paid one is owned
// until its token is consumed. Results come later, on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    private static final List<Purchase> sOwned = Collections.synchronizedList(new ArrayList<>());
    private static boolean sPayNextPurchase = false;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final PurchasesUpdatedListener mListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The buyer pays for the next purchase; only tests call it.
     */
    public static void payNextPurchase() {
        sPayNextPurchase = true;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always OK here, with no Play Store connection behind it, so onBillingServiceDisconnected
        // is never called; real setup can fail, for example with BILLING_UNAVAILABLE.
        mMain.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Any non-empty ID gets details here; the real service returns only products set up
            // for the app.
            if (product.productId != null && !product.productId.isEmpty()) {
                details.add(new ProductDetails(product.productId));
            }
        }
        BillingResult result = details.isEmpty()
                ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No such product")
                : new BillingResult(BillingResponseCode.OK, "");
        mMain.post(() -> listener.onProductDetailsResponse(result, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!sPayNextPurchase) {
            mMain.post(() -> mListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        sPayNextPurchase = false;
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", mContext.getPackageName())
                    .put("productId", params.productDetailsParamsList.get(0).productDetails.productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .toString();
            // A digest of the JSON stands in for the Play Store's signature.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
            sOwned.add(purchase);
            mMain.post(() -> mListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
            return new BillingResult(BillingResponseCode.OK, "");
        } catch (Exception e) {
            return new BillingResult(BillingResponseCode.ERROR, e.toString());
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // The product type is ignored, and the owned list is static, so every client in the
        // process sees the same purchases.
        List<Purchase> owned = new ArrayList<>(sOwned);
        mMain.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed = sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        BillingResult result = consumed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Not owned");
        mMain.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds in any case, whereas Play Billing's build throws if no listener was set or
         * pending purchases weren't enabled.
         */
        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }
}
