/*
 * Static entry points between the script side and GooglePurchaseService. Script requests are
 * wrapped in tasks and posted to the activity's background thread handler. Results go back as
 * script fragments: each passes through the activity's runOnResumed, then the GL thread, where
 * EvalStringTask evaluates it against cc.GooglePayManager.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class GooglePurchaseServiceBridge {

    static final String TAG = GooglePurchaseServiceBridge.class.getSimpleName();

    private static final String Elva_Suffix = "cc.GooglePayManager.";

    /**
     * purchaseString is inserted into the script unchanged, so callers pass quoted text or JSON.
     * For example, true with "\"tok\"" becomes onIabConsumeComplete(true,"tok").
     */
    static void callConsumeCompleteCallback(boolean success, String purchaseString) {
        Log.d(TAG, "callConsumeCompleteCallback: " + purchaseString);
        callEvalString("onIabConsumeComplete(" + success + "," + purchaseString + ")");
    }

    static void callDelivery(String purchaseString) {
        Log.d(TAG, "callDelivery: " + purchaseString);
        callEvalString("onIabDelivery(" + purchaseString + ")");
    }

    private static void callEvalString(String script) {
        GooglePurchaseService.getInstance().getAppActivity().runOnResumed(new EvalStringGLTask(script));
    }

    static void callPurchaseCompleteCallback(boolean success, String purchaseString) {
        Log.d(TAG, "callPurchaseCompleteCallback: " + purchaseString);
        callEvalString("onIabPurchaseComplete(" + success + "," + purchaseString + ")");
    }

    static void callQueryInventoryComplete(boolean success, String skuString) {
        Log.d(TAG, "callQueryInventoryComplete: " + skuString);
        // skuString is either a JSON array of product objects or the literal null, so the script
        // receives an array or null.
        callEvalString("onIabQueryInventoryComplete(" + success + ", " + skuString + ")");
    }

    static void callSetupCompleteCallback(boolean success) {
        Log.d(TAG, "callSetupCompleteCallback: " + success);
        callEvalString("onIabSetupComplete(" + success + ")");
    }

    public static void consume(String purchaseToken) {
        runOnBGThread(new ConsumeBgTask(purchaseToken));
    }

    /**
     * These two getters read the service flags directly on the caller's thread instead of posting
     * a task.
     */
    public static boolean isSetupComplete() {
        return GooglePurchaseService.getInstance().isSetupComplete();
    }

    public static boolean isSupported() {
        return GooglePurchaseService.getInstance().isSupported();
    }

    public static void makePurchase(String accountId, String sku, String profileId) {
        runOnBGThread(new MakePurchaseTask(accountId, sku, profileId));
    }

    public static void queryInventory(String skuString) {
        runOnBGThread(new QueryInventoryTask(skuString));
    }

    public static void queryPurchases() {
        runOnBGThread(new QueryPurchasesTask());
    }

    private static void runOnBGThread(Runnable gameTask) {
        // If there is no activity context, the task is dropped and the script gets no callback at
        // all.
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.getBGThreadHandler().post(gameTask);
        }
    }

    static void runOnGLThread(Runnable gameTask) {
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.runOnGLThread(gameTask);
        }
    }

    public static void setup() {
        runOnBGThread(new SetupTask());
    }

}
