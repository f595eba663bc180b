package org.cocos2dx.javascript;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.appsflyer.AppsFlyerLib;

/**
 * The app's Application. Starts Adjust and AppsFlyer, and keeps what they report (the deep link
 * label and the Google advertising id) for script to read.
 */
public class AdjustApplication extends Application {
    static final String LOG_TAG = "AdjustApplication";

    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /** Set by GoogleAdIdReader; "" until Adjust reports an id. */
    static String _googleAdId = "";

    /** Adjust's click label or AppsFlyer's "value_sub1"; "" until one is reported. */
    private static String _deeplinkParamLabel = "";

    @Override
    public void onCreate() {
        super.onCreate();

        AdjustConfig config = new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new AttributionListener(this));
        Adjust.onCreate(config);
        Adjust.getGoogleAdId(this, new GoogleAdIdReader());

        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(APPSFLYER_DEV_KEY, null, this);
        appsFlyer.subscribeForDeepLink(new DeepLinkHandler(this));
        appsFlyer.start(this);
    }

    static void setDeeplinkParamLabel(String label) {
        _deeplinkParamLabel = label;
    }

    public static String getDeeplinkParamLabel() {
        return _deeplinkParamLabel;
    }

    public static String getGoogleAdId() {
        return _googleAdId;
    }
}
