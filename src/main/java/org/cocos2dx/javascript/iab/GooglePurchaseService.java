/*
 * Singleton that owns the Play Billing client and the state shared by every listener and task in
 * this package. Script requests reach it on the background thread through small Runnable tasks.
 * Each entry point checks the client and connection flags, starts an asynchronous billing call,
 * and lets a listener report back through GooglePurchaseServiceBridge. init() must come first so
 * an activity exists, then setup() to connect, and queryInventory() to load the SkuDetails that
 * makePurchase() needs. _isQueryingInventory and _isPurchasing stop a second request of the same
 * kind while one is in flight.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class GooglePurchaseService {
    static final String TAG = GooglePurchaseService.class.getSimpleName();
    /**
     * A single retry budget shared by the connection listener and the inventory listener. setup()
     * resets it to 5 and queryInventory() resets it to 4.
     */
    static int RetryTimes = 5;
    private static GooglePurchaseService instance = null;
    boolean _isConnectComplete = false;
    /**
     * Set by setup() before it calls startConnection, so further setup calls made while connecting
     * return without doing anything.
     */
    boolean _isSetuping = false;
    boolean _isSupported = false;
    boolean _isQueryingInventory = false;
    boolean _isPurchasing = false;
    List<String> _moreItemSkus = null;
    String _purchasingSku = null;
    AppActivity _appActivity = null;
    BillingClient billingClient = null;
    /**
     * Filled by QueryInventoryListener. makePurchase() looks up the product's SkuDetails here, so
     * inventory must be queried before any purchase.
     */
    List<SkuDetails> _skuDetailsList = null;
    List<Purchase> _purchaseList = null;
    /**
     * Each listener is created once per instance and reused for every call, so all replies update
     * this same singleton.
     */
    BillingClientStateListener billingClientStateListener = new SetupStateListener(this);
    SkuDetailsResponseListener skuDetailsResponseListener = new QueryInventoryListener(this);
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedHandler(this);
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseHandler(this);

    /**
     * Creates the singleton on first use. The second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static GooglePurchaseService getInstance() {
        if (instance == null) {
            synchronized (GooglePurchaseService.class) {
                if (instance == null) {
                    instance = new GooglePurchaseService();
                }
            }
        }
        return instance;
    }

    public void consume(String purchaseToken) {
        // These checks run before the token check, so with no connection the callback gets the
        // bare literal null rather than a quoted token.
        if (billingClient == null || !_isConnectComplete || !_isSupported) {
            GooglePurchaseServiceBridge.callConsumeCompleteCallback(false, "null");
            return;
        }

        // A null token is reported quoted as "null" and an empty token as "", both with success
        // false.
        if (purchaseToken == null || purchaseToken.equals("")) {
            GooglePurchaseServiceBridge.callConsumeCompleteCallback(false, "\"" + purchaseToken + "\"");
            return;
        }
        ConsumeTask consumeTask = new ConsumeTask(this, purchaseToken);
        // run() is called directly, so the consume request starts on the caller's thread, which is
        // the background thread when the call comes through the bridge.
        consumeTask.run();
    }

    public AppActivity getAppActivity() {
        return _appActivity;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Builds the client but does not connect; setup() must follow. Pending purchases are enabled,
     * so PurchasesUpdatedHandler can receive items in the pending state.
     */
    public void init(AppActivity appActivity) {
        _appActivity = appActivity;
        BillingClient.Builder build = BillingClient.newBuilder(_appActivity);
        build.setListener(purchasesUpdatedListener);
        build.enablePendingPurchases();
        billingClient = build.build();
    }

    public boolean isSetupComplete() {
        return _isConnectComplete;
    }

    public boolean isSupported() {
        return _isSupported;
    }

    public void makePurchase(String accountId, String sku, String profileId) {
        if (billingClient == null || !_isConnectComplete || !_isSupported || _isPurchasing) {
            GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
            return;
        }

        if (_skuDetailsList == null || _skuDetailsList.size() <= 0) {
            Log.e(TAG, "SkuDetailsList is null.");
            GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
            return;
        }

        SkuDetails skuDetails = null;
        // Scans the whole list without breaking, so if a sku appears twice the last match wins.
        for (SkuDetails sDetail : _skuDetailsList) {
            if (sDetail.getSku().equals(sku)) {
                skuDetails = sDetail;
            }
        }

        // If the sku is not in the queried list, no flow is launched and no callback is sent from
        // here.
        if (skuDetails != null) {
            BillingFlowParams.Builder purchaseParam = BillingFlowParams.newBuilder();
            purchaseParam.setObfuscatedAccountId(accountId != null ? accountId : "");
            purchaseParam.setObfuscatedProfileId(profileId != null ? profileId : "");
            purchaseParam.setSkuDetails(skuDetails);

            BillingFlowParams params = purchaseParam.build();
            int response = billingClient.launchBillingFlow(_appActivity /* activity*/, params).getResponseCode();
            if (response != 0) {
                Log.d(TAG, "Error launching purchase flow. Another async operation in progress.");
            }
        }
        // Reached whenever the SkuDetails list is non-empty. PurchasesUpdatedHandler clears the
        // flag when a purchase result arrives, and until then further makePurchase() calls fail
        // with "error".
        _isPurchasing = true;
        _purchasingSku = sku;

    }

    public void queryInventory(String[] skus) {
        if (billingClient == null || !_isConnectComplete || !_isSupported) {
            GooglePurchaseServiceBridge.callQueryInventoryComplete(false, "null");
            return;
        }

        if (_isQueryingInventory) {
            return;
        }

        _isQueryingInventory = true;
        // Gives the inventory listener four retries, so a single call can produce up to five
        // queries in all.
        RetryTimes = 4;
        _moreItemSkus = Arrays.asList(skus);
        SkuDetailsParams.Builder querySkuDetailsParams = SkuDetailsParams.newBuilder();
        querySkuDetailsParams.setSkusList(_moreItemSkus);
        querySkuDetailsParams.setType("inapp");
        SkuDetailsParams question = querySkuDetailsParams.build();
        billingClient.querySkuDetailsAsync(question, skuDetailsResponseListener);
    }

    public void queryPurchases() {
        billingClient.queryPurchasesAsync("inapp", new QueryPurchasesListener(this));
    }

    /**
     * Covers three cases. With no client, it builds one as init() does and connects. A connected
     * client reports the supported flag at once. Otherwise it starts a connection unless one is
     * already pending.
     */
    public void setup() {
        if (billingClient != null) {
            if (!_isConnectComplete) {
                if (!_isSetuping) {
                    _isSetuping = true;
                    RetryTimes = 5;
                    Log.d(TAG, "Iab start setup");
                    try {
                        billingClient.startConnection(billingClientStateListener);
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                    }
                    return;
                } else {
                    return;
                }
            } else {
                Log.d(TAG, "setup -> completed " + _isSupported);
                GooglePurchaseServiceBridge.callSetupCompleteCallback(_isSupported);
                return;
            }
        } else {
            Log.d(TAG, "setup -> helper null");
            // Uses the same builder options as init(). Unlike the branch above, this branch leaves
            // _isSetuping unchanged.
            BillingClient.Builder build = BillingClient.newBuilder(_appActivity);
            build.setListener(purchasesUpdatedListener);
            build.enablePendingPurchases();
            billingClient = build.build();
            RetryTimes = 5;
            Log.d(TAG, "Iab -> startSetup");
            try {
                billingClient.startConnection(billingClientStateListener);
            } catch (Exception e2) {
                Log.d(TAG, e2.getMessage());
            }
        }
    }
}
