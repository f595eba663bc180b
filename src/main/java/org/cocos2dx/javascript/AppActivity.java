/*
 * Runs the game's activity. onCreate starts a background thread with its own Handler, lays the
 * splash image over the engine view, gives this activity to each native helper and then starts the
 * SDKs. Native code sends events to script through onDispatchEvent, which builds a
 * cc.systemEvent.emit call and passes it to runOnResumed. There isResumed, cleared in onPause,
 * decides whether the event runs at once or waits in resumedRunnableQueue for the next onResume.
 * The launch intent and later intents both go to FCMMessagingService.onNotification.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.iab.GooglePurchaseService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity. Sets every manager going at start and hands native events to script once
 * the activity is resumed.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Static so that hideSplash, itself static, can have it hidden.
     */
    static ImageView sSplashBgImageView = null;

    boolean isResumed = false;
    /**
     * A synchronized list, so adds from other threads and the drain on resume do not interleave on
     * it.
     */
    final List<Runnable> resumedRunnableQueue = Collections.synchronizedList(new ArrayList<Runnable>());
    private Handler bgThreadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The name BgThread is what appears in this thread's uncaught error log.
        ExceptionHandlerThread bgThread = new ExceptionHandlerThread(this, "BgThread");
        bgThread.start();
        bgThreadHandler = new Handler(bgThread.getLooper());
        bgThreadHandler.post(new BgThreadLogger(this));

        // Added on top of the engine's view and stretched to fill the screen; it stays visible
        // until script calls hideSplash.
        sSplashBgImageView = new ImageView(this);
        sSplashBgImageView.setImageResource(R.drawable.splash);
        sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addContentView(sSplashBgImageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The doInit calls give each helper this activity before the SDK start calls below run.
        FacebookManager.doInit(this);
        FacebookTracker.doInit(this);
        LineManager.doInit(this);
        MaxManager.doInit(this);
        NativeUtils.doInit(this);
        NativeImageUtils.doInit(this);

        MaxManager.initSDK();
        FirebaseTracker.initTracker();
        GooglePurchaseService.getInstance().init(this);
        // The launch intent may carry a notification; intents that arrive later come through
        // onNewIntent.
        FCMMessagingService.onNotification(getIntent());
        FCMMessagingService.startGetToken();
        GetDeviceInfoFunction.startAcquireGoogleAdId();
        ScreenShotUtils.start(this, new ScreenShotListener());
    }

    public Handler getBGThreadHandler() {
        return bgThreadHandler;
    }

    /**
     * Runs at once while the activity is resumed; otherwise queued until ResumeRunner drains it.
     */
    public void runOnResumed(Runnable runnable) {
        if (isResumed)
            runnable.run();
        else
            resumedRunnableQueue.add(runnable);
    }

    public boolean isActive() {
        return isResumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new ResumeRunner(this).run();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so any event dispatched from here on waits in the queue
        // for the next resume.
        isResumed = false;
        super.onPause();
    }

    /**
     * Hands the event to script as cc.systemEvent.emit(name, params as JSON).
     */
    public void onDispatchEvent(String eventName, HashMap<String, Object> params) {
        JSONObject json = new JSONObject();
        try {
            // A value JSONObject rejects, such as a NaN double, stops the loop; the entries put
            // before it are still sent.
            for (Map.Entry<String, Object> e : params.entrySet())
                json.put(e.getKey(), e.getValue());
        } catch (JSONException e) {
            Log.e("AppActivity", "onDispatchEvent " + eventName + ": " + e.getMessage());
        }
        // quote turns the name into an escaped JS string literal: for CONST_EVENTNAME_TEST with
        // params {result=1} the script is
        // cc.systemEvent.emit("CONST_EVENTNAME_TEST",{"result":1});.
        String script = "cc.systemEvent.emit(" + JSONObject.quote(eventName) + "," + json + ");";
        runOnResumed(new JsEvalTask(this, script));
    }

    /**
     * Works only while the engine's current context is an AppActivity; the hiding itself runs on
     * the UI thread.
     */
    public static void hideSplash() {
        ((AppActivity) Cocos2dxActivity.getContext()).runOnUiThread(new SplashHider());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.callbackMgr.onActivityResult(requestCode, resultCode, data);
        LineManager.getInstance().handleLineLoginResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FCMMessagingService.onNotification(intent);
    }
}
