/*
 * Exercises the in-app billing bridge under Robolectric: each test calls
 * GooglePurchaseServiceBridge and checks, through awaitScript and scripts(), the callback scripts
 * it emits for cc.GooglePayManager. BillingClient's test hooks decide which products the store
 * sells and whether a purchase comes back paid, pending or canceled. startApp wipes the service
 * singleton and the client's products, marks and held purchases before each test, so no state
 * leaks between tests. Most tests go through ready, which installs the store app, runs setup and
 * queries inventory; each later call needs those steps done first.
 */
package org.cocos2dx.javascript.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.AppTestBase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class BillingJobsTest extends AppTestBase {
    /**
     * Prefix of every callback script the bridge emits; the tests match a script by this prefix
     * plus the start of its call.
     */
    private static final String GP = "cc.GooglePayManager.";

    /** A fresh process for each test: no billing service yet, an empty store. */
    @Before
    @Override
    public void startApp() {
        try {
            // The static singleton is cleared by reflection; without this, a service built in an
            // earlier test would be reused, with its connection and known products.
            Field instance = GooglePurchaseService.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs before super.startApp, so the app starts against a store with no products, marks or
        // held purchases.
        BillingClient.resetForTest();
        super.startApp();
    }

    private void installStore() {
        // A package named com.android.vending is what BillingClient.startConnection looks for;
        // without it the connection answers BILLING_UNAVAILABLE.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    private static void addProduct(String sku) throws Exception {
        // The keys are the ones SkuDetails reads: productId gives the sku, and price_amount_micros
        // 990000 comes back in the inventory script as priceAmountMicros 990000.
        BillingClient.addProductForTest(new JSONObject().put("productId", sku).put("type", "inapp")
                .put("title", "Gems " + sku).put("description", "A pack").put("price", "$0.99")
                .put("price_amount_micros", 990000).put("price_currency_code", "USD").toString());
    }

    /** Store app installed, connected, products a and b on sale and known to the service. */
    private void ready() throws Exception {
        installStore();
        addProduct("a");
        addProduct("b");
        GooglePurchaseServiceBridge.setup();
        awaitScript(GP + "onIabSetupComplete(true)");
        GooglePurchaseServiceBridge.queryInventory("a,b");
        // No closing parenthesis, because the inventory callback carries a second argument, the
        // product list.
        awaitScript(GP + "onIabQueryInventoryComplete(true");
    }

    private void buy(String sku) {
        GooglePurchaseServiceBridge.makePurchase("acc", sku, "prof");
        idleBackground();
    }

    private static JSONObject argOf(String script) throws Exception {
        // Takes the text from the first '{' to the last '}' inclusive:
        // onIabPurchaseComplete(true,{"sku":"a"}) gives {"sku":"a"}; a script without braces makes
        // substring throw.
        return new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
    }

    @Test
    public void setupConnectsWhenStoreAppInstalled() {
        installStore();
        GooglePurchaseServiceBridge.setup();
        awaitScript(GP + "onIabSetupComplete(true)");
        assertTrue(GooglePurchaseServiceBridge.isSetupComplete());
        assertTrue(GooglePurchaseServiceBridge.isSupported());
    }

    @Test
    public void setupWithoutStoreAppRetriesFiveTimesThenReportsFalse() {
        GooglePurchaseServiceBridge.setup();
        awaitScript(GP + "onIabSetupComplete(false)");
        // Counts the service's log lines starting with "retry"; with no store app each connection
        // attempt is refused, and the test expects five retries before the false report.
        long retries = ShadowLog.getLogsForTag("GooglePurchaseService").stream()
                .filter(item -> item.msg.startsWith("retry")).count();
        assertEquals(5, retries);
        assertFalse(GooglePurchaseServiceBridge.isSupported());
        assertFalse(scripts().toString().contains("onIabSetupComplete(true)"));
    }

    @Test
    public void queryInventoryAnswersTheRequestedProducts() throws Exception {
        // c is on sale but never requested, so it must be missing from the answer.
        addProduct("c");
        ready();
        String script = awaitScript(GP + "onIabQueryInventoryComplete(true, [");
        assertTrue(script.contains("\"sku\":\"a\"") && script.contains("\"sku\":\"b\""));
        assertTrue(script.contains("\"priceAmountMicros\":990000") && script.contains("\"priceCode\":\"USD\""));
        assertFalse(script.contains("\"sku\":\"c\""));
    }

    @Test
    public void callsBeforeSetupAreRefused() {
        // setup was never called, so both calls must fail.
        GooglePurchaseServiceBridge.queryInventory("a,b");
        awaitScript(GP + "onIabQueryInventoryComplete(false, null)");
        GooglePurchaseServiceBridge.consume("t");
        awaitScript(GP + "onIabConsumeComplete(false,null)");
    }

    @Test
    public void makePurchaseIsCanceledUnlessPaid() throws Exception {
        ready();
        // No paid or pending mark for a, so launchBillingFlow answers USER_CANCELED, which reaches
        // the script as "canceled".
        buy("a");
        awaitScript(GP + "onIabPurchaseComplete(false,\"canceled\")");
        BillingClient.markPaidForTest("a");
        buy("a");
        JSONObject purchase = argOf(awaitScript(GP + "onIabPurchaseComplete(true,"));
        assertEquals("a", purchase.getString("sku"));
        // 1 is Purchase.PurchaseState.PURCHASED.
        assertEquals(1, purchase.getInt("purchaseState"));
        assertFalse(purchase.getString("token").isEmpty());
        assertFalse(purchase.getString("orderId").isEmpty());
        assertEquals("acc", new JSONObject(purchase.getString("originalJson")).getString("obfuscatedAccountId"));
    }

    @Test
    public void makePurchasePendingIsDelivered() throws Exception {
        ready();
        BillingClient.markPendingForTest("b");
        buy("b");
        JSONObject purchase = argOf(awaitScript(GP + "onIabDelivery({"));
        assertEquals("b", purchase.getString("sku"));
        assertEquals(2, purchase.getInt("purchaseState"));
    }

    @Test
    public void makePurchaseRefusesUnknownSkuAndASecondPurchaseWhileOneRuns() throws Exception {
        String refused = GP + "onIabPurchaseComplete(false,\"error\")";
        installStore();
        addProduct("a");
        GooglePurchaseServiceBridge.setup();
        awaitScript(GP + "onIabSetupComplete(true)");
        // x was never added to the store or queried, so the purchase is refused with "error".
        buy("x");
        awaitScript(refused);
        GooglePurchaseServiceBridge.queryInventory("a");
        awaitScript(GP + "onIabQueryInventoryComplete(true");
        BillingClient.markPaidForTest("a");
        // Not followed by idleBackground, so the next buy starts while this purchase is still
        // running and is refused; refused therefore appears twice, once here and once for x.
        GooglePurchaseServiceBridge.makePurchase("acc", "a", "prof");
        buy("a");
        awaitScript(GP + "onIabPurchaseComplete(true,");
        assertEquals(2, scripts().stream().filter(refused::equals).count());
    }

    @Test
    public void consumeUsesUpTheToken() throws Exception {
        ready();
        BillingClient.markPaidForTest("a");
        buy("a");
        String token = argOf(awaitScript(GP + "onIabPurchaseComplete(true,")).getString("token");
        GooglePurchaseServiceBridge.consume(token);
        // The first consume removes the token from the purchases held, so the second one is
        // answered ITEM_NOT_OWNED and fails.
        awaitScript(GP + "onIabConsumeComplete(true,\"" + token + "\")");
        GooglePurchaseServiceBridge.consume(token);
        awaitScript(GP + "onIabConsumeComplete(false,\"" + token + "\")");
        // An empty token was never held, so it fails as well.
        GooglePurchaseServiceBridge.consume("");
        awaitScript(GP + "onIabConsumeComplete(false,\"\")");
    }

    @Test
    public void queryPurchasesDeliversEachPurchasedItem() throws Exception {
        ready();
        BillingClient.markPendingForTest("b");
        buy("b");
        awaitScript(GP + "onIabDelivery({");
        BillingClient.markPaidForTest("a");
        buy("a");
        awaitScript(GP + "onIabPurchaseComplete(true,");
        // Marks how many scripts exist already, so only those emitted by queryPurchases are
        // counted below.
        int before = scripts().size();
        GooglePurchaseServiceBridge.queryPurchases();
        // The extra strings must also appear in the delivered script: the paid a, in state 1.
        awaitScript(GP + "onIabDelivery({", "\"sku\":\"a\"", "\"purchaseState\":1");
        // The pending b, held before a, is not delivered.
        assertEquals(1, scripts().subList(before, scripts().size()).stream()
                .filter(script -> script.contains("onIabDelivery")).count());
    }
}
