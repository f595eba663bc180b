// Stand-in for the Adjust SDK's attribution (an attribution service, not served): the click label
// of the link that brought the user.
package com.adjust.sdk;

public class AdjustAttribution {
    public String clickLabel;
}
