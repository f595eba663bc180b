package org.cocos2dx.javascript;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

class AttributionListener implements OnAttributionChangedListener {
    final AdjustApplication app;

    AttributionListener(AdjustApplication app) {
        this.app = app;
    }

    /**
     * The click label is saved through AdjustApplication first and then sent to the front end
     * while an activity exists.
     */
    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        AdjustApplication.setDeeplinkParamLabel(attribution.clickLabel);

        // 通知前端归因标签
        AppActivity context = (AppActivity) Cocos2dxActivity.getContext();
        if (context != null) {
            HashMap<String,Object> eventParam = new HashMap<String, Object>();
            eventParam.put("label", attribution.clickLabel);
            context.onDispatchEvent("CONST_EVENTNAME_DEEPLINK_ATTRIBUTION", eventParam);
        }
    }
}
