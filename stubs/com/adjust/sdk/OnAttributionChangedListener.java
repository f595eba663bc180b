// Stand-in for the Adjust SDK's attribution callback (an attribution service, not served).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
