// Stand-in for the Facebook SDK's LoggingBehavior (sign-in and sharing, not rebuilt here).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
