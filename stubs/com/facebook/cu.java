// Stand-in for the sign-in session state.
package com.facebook;

public enum cu {
    CREATED, OPENED, CLOSED;

    public boolean a() {
        return this == OPENED;
    }

    public boolean b() {
        return this == CLOSED;
    }
}
