// Stand-in for AppLovin MAX's error (an ad service, not served here): the callers read nothing
// from it, so it carries nothing.
package com.applovin.mediation;

public class MaxError {
}
