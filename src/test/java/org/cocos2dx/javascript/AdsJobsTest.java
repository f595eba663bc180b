/*
 * Tests MaxManager's rewarded and interstitial ads on Robolectric. setOnline switches the shadow
 * network off and on so that loads fail or succeed, and idleFor moves the main looper's clock to
 * just before and just after each retry time. Script events read back from the engine log show
 * when a rewarded load failed and when an ad was shown.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AdsJobsTest extends AppTestBase {
    private NetworkInfo network;

    /**
     * The first call keeps the device's network, so going back online can restore it after it was
     * set to null.
     */
    private void setOnline(boolean online) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        if (network == null)
            network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Failed rewarded loads reported to script so far, once the GL thread has run what it holds. */
    private int failedLoads() throws InterruptedException {
        // The latch is posted behind whatever the GL thread already holds, so once it counts down,
        // every event queued before it has reached the log.
        CountDownLatch drained = new CountDownLatch(1);
        activity.runOnGLThread(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        return (int) scripts().stream()
                .filter(s -> s.contains("\"MAX_AD_STATUS_EVENT\",{\"available\":false}")).count();
    }

    @Test
    public void initSdkLoadsBothAds() {
        awaitScript("\"MAX_AD_STATUS_EVENT\",{\"available\":true}");
        assertTrue(MaxManager.isAdAvailable());
        assertTrue(MaxManager.isInterstitialAdReady());
    }

    @Test
    public void showVideoRewardsAndReloads() {
        MaxManager.showVideo();
        assertFalse(MaxManager.isAdAvailable());
        awaitScript("\"MAX_AD_COMPLETE_EVENT\",{\"hasReward\":true}");
        assertTrue(MaxManager.isAdAvailable());
    }

    @Test
    public void showInterstitialAdCompletesAndReloads() {
        MaxManager.showInterstitialAd();
        assertFalse(MaxManager.isInterstitialAdReady());
        awaitScript("\"MAX_INTERSTITIAL_AD_COMPLETE_EVENT\",{\"isSucc\":true}");
        assertTrue(MaxManager.isInterstitialAdReady());
    }

    /**
     * A show while nothing is loaded fails with no reward, and that failure starts a new load at
     * once rather than waiting for the pending retry.
     */
    @Test
    public void showVideoBeforeReadyFailsAndReloadsAtOnce() {
        setOnline(false);
        MaxManager.showVideo();
        idle(); // the reload fails; its retry waits 2 s
        setOnline(true);
        MaxManager.showVideo();
        awaitScript("\"MAX_AD_SHOW_FAIL_EVENT\",{\"hasReward\":false}");
        // loaded with no time gone by, so not by the 2 s retry
        assertTrue(MaxManager.isAdAvailable());
    }

    /**
     * A failed rewarded load is retried after 2, 4, 8, 16, 32 and then 64 s, and the wait stays at
     * 64 s. After the first failure and seven retries, eight failures are counted. Each step idles
     * to 1 ms before the retry to show that nothing ran early.
     */
    @Test
    public void failedRewardedLoadRetriesWithBackoffResetByALoad() throws InterruptedException {
        setOnline(false);
        MaxManager.showVideo();
        idle();
        assertEquals(1, failedLoads());
        assertFalse(MaxManager.isAdAvailable());
        int failed = 1;
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            idleFor(Duration.ofSeconds(seconds).minusMillis(1));
            assertEquals(failed, failedLoads());
            idleFor(Duration.ofMillis(1));
            assertEquals(++failed, failedLoads());
        }
        // Back online, the next 64 s retry loads the ad. A load resets the wait, so the next
        // failure is retried after 2 s again, taking the count from 8 to 9 and then 10.
        setOnline(true);
        idleFor(Duration.ofSeconds(64));
        assertTrue(MaxManager.isAdAvailable());

        setOnline(false);
        MaxManager.showVideo();
        idleFor(Duration.ofSeconds(2).minusMillis(1));
        assertEquals(failed + 1, failedLoads());
        idleFor(Duration.ofMillis(1));
        assertEquals(failed + 2, failedLoads());
    }

    /**
     * Only one interstitial retry is checked: it comes exactly 2 s after the failed load.
     */
    @Test
    public void failedInterstitialLoadIsRetriedAfterTwoSeconds() {
        setOnline(false);
        MaxManager.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle(); // the reload fails
        setOnline(true);
        idleFor(Duration.ofSeconds(2).minusMillis(1));
        assertFalse(MaxManager.isInterstitialAdReady());
        idleFor(Duration.ofMillis(1));
        assertTrue(MaxManager.isInterstitialAdReady());
    }
}
