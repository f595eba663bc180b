// Stand-in for the LINE SDK (a sign-in service, not served): the permissions a login asks for.
package com.linecorp.linesdk;

public enum Scope {
    PROFILE
}
