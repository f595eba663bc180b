// Stand-in for AppLovin MAX's reward (an ad service, not served here): the callers read nothing
// from it, so it carries nothing.
package com.applovin.mediation;

public class MaxReward {
}
