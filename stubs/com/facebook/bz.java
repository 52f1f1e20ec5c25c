// Stand-in for a request's response: carries the error, if any.
package com.facebook;

public class bz {

    private final Exception error;

    bz(Exception error) {
        this.error = error;
    }

    public Exception a() {
        return error;
    }
}
