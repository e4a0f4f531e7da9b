// Stand-in for the Facebook SDK's com.facebook.SessionState: the states a sign-in session passes.
package com.facebook;

public enum SessionState {
    CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
