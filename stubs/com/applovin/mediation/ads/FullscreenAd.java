// Stand-in for AppLovin MAX's full-screen ads (an ad service, not served here), shared by the
// rewarded and interstitial ads: an ad loads when the device has an active network connection,
// else the load fails; the answer comes on the main thread. Showing a ready ad displays and
// hides it at once (the user watches nothing here); showing one that is not ready fails.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    final MaxAd ad;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId, Activity activity) {
        this.ad = new MaxAd(adUnitId);
        this.activity = activity;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ready = online;
                if (online)
                    listener.onAdLoaded(ad);
                else
                    listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError());
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        watched();
        listener.onAdHidden(ad);
    }

    /** Runs between display and hide: the ad was watched to the end. */
    void watched() {
    }
}
