/*
 * Wraps a Google Play BillingClient for one-time (INAPP) products and reports results through
 * BillingHelper's callbacks. initialize connects asynchronously and sets _inited once setup
 * succeeds; after a disconnect it schedules reconnects through BillingHelper's queues, at most
 * four before a successful setup resets the count. Purchase looks up product details, PurchaseFlow
 * opens the Play purchase screen, and the outcome arrives later in onPurchasesUpdated, matched
 * against the product id and userdata saved by the last Purchase call. Consume and CheckUnconsumed
 * query owned INAPP purchases and act on the first suitable PURCHASED one. The lock guards _inited
 * and _billingClient across setup callbacks and callers.
 */
package com.zalbetra.vegaslive.helper.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.zalbetra.vegaslive.common.Global;

import java.util.List;

public class BillingImpl implements PurchasesUpdatedListener {

    public static String TAG = "BillingImpl";

    private BillingClient _billingClient = null;
    private boolean _inited = false;
    private String _productid = "";
    private String _userdata = "";
    private Activity _activity = null;
    private String _randomAccountId;
    /**
     * Counts reconnect attempts since the last successful setup.
     */
    private int _retryCount = 0;
    /**
     * Last setup or exception text; static so BillingHelper can put it in failure messages even
     * when no instance exists.
     */
    public static String _errorMsg = "";

    private final Object lock = new Object();

    public void initialize(Activity activity) {
        _activity = activity;

        // 12-digit random id in [min, max)
        double randomFloat = Math.random();
        // Range is [min, max), so the id always has 12 digits: Math.random() of 0.5 gives 0.5 *
        // 900000000000 = 450000000000, plus min = 550000000000.
        long min = 100000000000L;
        long max = 1000000000000L;

        double difference = max - min;
        double scaled = randomFloat * difference;
        long randomLong = min + (long) Math.floor(scaled);

        _randomAccountId = String.valueOf(randomLong);
        try {
            _billingClient = BillingClient.newBuilder(_activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // startConnection returns at once; success or failure arrives in these callbacks, so
            // IsInited stays false until onBillingSetupFinished reports OK.
            _billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        synchronized (lock) {
                            _inited = true;
                            _retryCount = 0;
                        }
                    }
                    else {
                        // A failed setup leaves _inited false and only records the code and debug
                        // text, which later purchase failures include.
                        _errorMsg = billingResult.getResponseCode() + "," + billingResult.getDebugMessage();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    synchronized (lock) {
                        _inited = false;
                    }

                    // Post-increment lets attempts through while the count is 0 to 3, so the fifth
                    // disconnect with no successful setup in between stops retrying.
                    if(_retryCount++ < 4) {
                        // The retry is delayed by 500 through AddUITask, then handed to the
                        // activity's Queue, where initialize builds a new client with this same
                        // object as listener.
                        BillingHelper.AddUITask(new Runnable() {
                            @Override
                            public void run() {
                                BillingHelper.AddTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        initialize(_activity);
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            });
        }
        catch (Exception ex) {
            // A builder or connection exception clears the client so IsInited stays false.
            _errorMsg = ex.toString();
            synchronized (lock) {
                _inited = false;
                _billingClient = null;
            }
        }
    }

    public boolean IsInited() {
        synchronized (lock) {
            return _inited && _billingClient != null;
        }
    }

    public void Purchase(String productid, String userdata) {
        if(userdata == null)
            userdata = "";

        if(!IsInited()) {
            BillingHelper.CallbackPurchasedFail(productid, userdata, "purchase2:" + _errorMsg);
            return;
        }

        // Saved in fields because onPurchasesUpdated reports them later; a second Purchase before
        // the first finishes overwrites them.
        _productid = productid;
        _userdata = userdata;

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(_productid)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        _billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse( BillingResult billingResult,  List<ProductDetails> productDetailsList) {
                // Only the first product is used, since the query asks for exactly one id; an
                // error code, null or empty list fails with a detail: prefix.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                    PurchaseFlow(productDetailsList.get(0));
                }
                else {
                    BillingHelper.CallbackPurchasedFail(_productid, _userdata, "detail:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                    // FEATURE_NOT_SUPPORTED also shows a toast asking the user to update the Play
                    // Store, posted as a UI task; toast exceptions are only logged.
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                        BillingHelper.AddUITask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(Global.GetMainActivity(), "Please update \"Google Play Store\".\nPlay Store > Profile Icon > Settings > About", Toast.LENGTH_LONG).show();
                                }
                                catch (Exception ex){
                                    Log.d(TAG, ex.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void PurchaseFlow(ProductDetails productDetails) {
        String error = "";
        try {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build());
            // The profile id carries the caller's userdata so CheckUnconsumed can read it back
            // from the purchase's account identifiers.
            final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(_randomAccountId)
                    .setObfuscatedProfileId(_userdata)
                    .build();

            final BillingResult flowResult = _billingClient.launchBillingFlow(_activity, billingFlowParams);
            // OK only means the purchase screen opened; the outcome comes through
            // onPurchasesUpdated, so no callback fires here.
            if (flowResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                return;
            }
            error = flowResult.getResponseCode() + "," + flowResult.getDebugMessage();
        }
        catch (Exception ex) {
            Log.i(TAG, ex.toString());

            error = ex.toString();
        }

        // Reached on a non-OK launch result or an exception, both reported with a flow: prefix.
        BillingHelper.CallbackPurchasedFail(_productid, _userdata, "flow:" + error);
    }

    public void Consume(String productid) {
        if(!IsInited())
            return;

        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        _billingClient.queryPurchasesAsync(queryParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse( BillingResult billingResult,  List<Purchase> purchases) {
                // An error, null or empty result ends without any report.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                    for(Purchase purchase : purchases) {
                        if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        // Only each purchase's first product id is compared, non-PURCHASED states
                        // such as pending are skipped, and only the first match is consumed.
                        if (purchase.getProducts().size() > 0 && purchase.getProducts().get(0).equals(productid)) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse( BillingResult billingResult, String purchaseToken) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        Log.i(TAG, "consume success");
                                    }
                                    else {
                                        Log.i(TAG, "consume failed:" + billingResult.toString());
                                    }
                                }
                            };

                            _billingClient.consumeAsync(consumeParams, listener);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void CheckUnconsumed() {
        if(!IsInited())
            return;

        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        _billingClient.queryPurchasesAsync(queryParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse( BillingResult billingResult,  List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                    for(Purchase purchase : purchases) {
                        if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        if (purchase.getProducts().size() > 0) {
                            String userData = purchase.getAccountIdentifiers() == null ? "" : purchase.getAccountIdentifiers().getObfuscatedProfileId() == null ? "" : purchase.getAccountIdentifiers().getObfuscatedProfileId().length() > 0 ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : "";
                            // The first product id fills both the product and SKU fields; the loop
                            // stops after one report, and a failed or empty query reports nothing.
                            BillingHelper.CallbackCheckUnconsumed(purchase.getProducts().get(0), userData, purchase.getOrderId(), purchase.getPurchaseState(), purchase.getPurchaseToken(), purchase.getProducts().get(0), purchase.getOriginalJson(), purchase.getSignature());
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // A purchase counts only when its first product equals the id saved by Purchase
                // and its state is PURCHASED; if the result is OK but nothing matches, such as a
                // pending purchase, no callback fires.
                if(purchase.getProducts().size() > 0 && purchase.getProducts().get(0).equals(_productid) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    BillingHelper.CallbackPurchasedSuccess(_productid, _userdata, purchase.getOrderId(), purchase.getPurchaseState(), purchase.getPurchaseToken(), purchase.getProducts().get(0), purchase.getOriginalJson(), purchase.getSignature());
                    return;
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            BillingHelper.CallbackPurchasedFail(_productid, _userdata, "");
        } else {// Handle any other error codes.
            // The updated: prefix and code set these apart from a user cancel, which sends an
            // empty message.
            BillingHelper.CallbackPurchasedFail(_productid, _userdata, "updated:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
        }
    }
}
