/*
 * Wraps the AppLovin MAX SDK for one rewarded and one interstitial ad unit and reports their state
 * to the Cocos front end as named events on AppActivity. doInit must run first, because every SDK
 * call, UI-thread show and load uses the stored activity. Then initSDK starts the SDK, and
 * createRewardedAd and createInterstitialAd make the ads and start the first load. After that the
 * listener callbacks keep each unit loaded: a hide or display failure starts a fresh load, and a
 * load failure retries after a delay that doubles per attempt up to 64 seconds, with a separate
 * counter per unit that resets on success.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * One listener serves both the rewarded and interstitial units. Shared callbacks tell them apart
 * by comparing the ad unit id with _rewardedAdUnitId or _interstitialAdUnitId.
 */
public class MaxManager implements MaxRewardedAdListener {
    public static final String TAG= "MaxManager";

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static MaxManager _instance;
    private static Activity _appActivity;

    /**
     * Static so the static ready checks and show tasks can reach the ads; both stay null until the
     * matching create method runs, and the ready checks treat null as not ready.
     */
    static MaxInterstitialAd interstitialAd;
    static MaxRewardedAd rewardedAd;
    /**
     * Consecutive load failures for each unit; they set the retry delay in onAdLoadFailed and go
     * back to 0 in onAdLoaded.
     */
    private int retryAttempt = 0;
    private int interstitialRetryAttempt = 0;
    /**
     * Every shared callback compares getAdUnitId with these fields to decide which unit an event
     * belongs to, and the ads are created with these same fields.
     */
    private String _rewardedAdUnitId = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    private String _interstitialAdUnitId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";

    public static void doInit(Activity appActivity){
        _appActivity = appActivity;
    }

    public static MaxManager getInstance()
    {
        if (_instance == null) {
            _instance = new MaxManager();
        }

        return _instance;
    }

    public static void initSDK(){

        // Passes an empty list of data processing options to the com.facebook.ads settings before
        // the SDK starts.
        AdSettings.setDataProcessingOptions(new String[]{ });

        //设置媒介调节提供者
        AppLovinSdk.getInstance(_appActivity).setMediationProvider("max");

        //初始化
        AppLovinSdk.initializeSdk( _appActivity, new AppLovinInitListener() );
    }

    // 激励视频广告是否可用
    public static boolean isAdAvailable(){
        if(rewardedAd != null && rewardedAd.isReady()){
            return true;
        }
        return false;
    }

    /**
     * Posts RewardedShowTask to the UI thread and returns true at once, so the result only means
     * the task was queued, not that an ad was ready.
     */
    public static boolean showVideo(){
        _appActivity.runOnUiThread(new RewardedShowTask());
        return  true;
    }
    // 加载音视频广告
    final void createRewardedAd()
    {
        // Each call replaces the static reference and registers this instance as listener, so
        // callbacks for the rewarded unit arrive here.
        rewardedAd = MaxRewardedAd.getInstance( _rewardedAdUnitId, _appActivity );
        rewardedAd.setListener( this );
        rewardedAd.loadAd();
    }
    // 广播广告状态
    private static void dispatchAdEvent(String eventName, boolean hasReward){
        AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
        if(context != null){
            HashMap<String, Object> eventParam = new HashMap<String, Object>();
            eventParam.put("hasReward", hasReward);
            context.onDispatchEvent(eventName, eventParam);
        }
    }

    public static boolean isInterstitialAdReady(){
        if(interstitialAd != null && interstitialAd.isReady()){
            return true;
        }
        return false;
    }
    public static  void showInterstitialAd(){
        _appActivity.runOnUiThread(new InterstitialShowTask());
    }

    // 加载插页广告
    final void createInterstitialAd() {
        // Registers the same listener as the rewarded ad, so the interstitial receives the
        // callbacks that MaxRewardedAdListener shares with the plain ad listener.
        interstitialAd = new MaxInterstitialAd(_interstitialAdUnitId, _appActivity);
        interstitialAd.setListener(this);
        // Load the first ad
        interstitialAd.loadAd();
    }

    /////////////////////////////////////////实现MAXRewardedAdListener接口/////////////////////
    // 激励视频开始
    @Override
    public void onRewardedVideoStarted( final MaxAd maxAd ) { }
    // 激励视频完成
    @Override
    public void onRewardedVideoCompleted( final MaxAd maxAd ) { }
    // 展示成功
    @Override
    public void onAdDisplayed(final MaxAd ad )
    {
    }
    //点击广告
    @Override
    public void onAdClicked(final MaxAd ad) { }
    //展示广告失败
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error )
    {
        // 创建下一个广告
        if(ad.getAdUnitId().equals(_rewardedAdUnitId)) {
            // A rewarded display failure is reported with hasReward false before reloading; an
            // interstitial failure only reloads and sends no event.
            dispatchAdEvent("MAX_AD_SHOW_FAIL_EVENT", false);
            rewardedAd.loadAd();
        }
        else if(ad.getAdUnitId().equals(_interstitialAdUnitId)){
            interstitialAd.loadAd();
        }
    }
    // 隐藏广告
    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Reloading on hide keeps the next ad ready; for rewarded ads the reward is reported
        // separately in onUserRewarded, so hiding sends no event.
        if(ad.getAdUnitId().equals(_rewardedAdUnitId)) {
            // 创建个新的广告
            rewardedAd.loadAd();
        }
        else if(ad.getAdUnitId().equals(_interstitialAdUnitId)){
            // 创建个新的广告
            interstitialAd.loadAd();

            // 广播广告已经关闭
            AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
            if(context != null){
                HashMap<String, Object> eventParam = new HashMap<String, Object>();
                eventParam.put("isSucc", true);
                context.onDispatchEvent("MAX_INTERSTITIAL_AD_COMPLETE_EVENT", eventParam);
            }
        }
    }
    /////////////////////////////////////////MAXAdListener interface/////////////////////

    // 加载失败
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Matches on the unit id string because no MaxAd exists when a load fails.
        if(adUnitId.equals(_rewardedAdUnitId)){
            // MAX SDK reported that the ad failed to load.  Retry with exponentially higher delays up to a maximum delay
            retryAttempt++;
            // The delay is 2 to the power of the attempt count, with the exponent capped at 6:
            // attempt 1 waits 2000 ms, attempt 3 waits 8000 ms, and attempt 7 or later waits 64000
            // ms.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2.0, Math.min(6, retryAttempt)) );

            // The Handler binds to the calling thread's Looper, where RewardedAdLoader runs after
            // the delay; the front end is told at once that no rewarded ad is available.
            new Handler().postDelayed(new RewardedAdLoader(this), delayMillis );
            AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
            if(context != null) {
                HashMap<String, Object> eventParam = new HashMap<String, Object>();
                eventParam.put("available", false);
                context.onDispatchEvent("MAX_AD_STATUS_EVENT", eventParam);
            }
        }
        else if(adUnitId.equals(_interstitialAdUnitId)){
            // MAX SDK reported that the ad failed to load.  Retry after a delay
            interstitialRetryAttempt++;
            // Follows the same doubling schedule as the rewarded unit but uses its own counter, so
            // failures of one unit do not lengthen the other unit's delay.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2.0, Math.min(6, interstitialRetryAttempt)) );

            new Handler().postDelayed(new InterstitialRetryTask(this), delayMillis );
        }
    }
    // 加载成功
    @Override
    public void onAdLoaded(final MaxAd ad) {
        if(ad.getAdUnitId().equals(_rewardedAdUnitId)){
            // Resetting here makes the next failure start again from a 2 second delay.
            retryAttempt = 0;
            AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
            if(context != null) {
                HashMap<String, Object> eventParam = new HashMap<String, Object>();
                eventParam.put("available", true);
                context.onDispatchEvent("MAX_AD_STATUS_EVENT", eventParam);
            }
        }
        else if(ad.getAdUnitId().equals(_interstitialAdUnitId)){
            interstitialRetryAttempt = 0;
        }
    }
    // 用户获得奖励
    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
        // Sends the only event with hasReward true.
        dispatchAdEvent("MAX_AD_COMPLETE_EVENT", true);
    }
}
