// Stand-in for the sign-in session's status callback.
package com.facebook;

public interface cp {
    void a(ca session, cu state, Exception exception);
}
