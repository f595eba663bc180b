// Stand-in for the LINE SDK (a sign-in service, not served): the outcome of a call.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
}
