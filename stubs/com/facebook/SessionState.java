// Stand-in for the sign-in session state.
package com.facebook;

public enum SessionState {
    /**
     * SDK has more.
     */
    CREATED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
