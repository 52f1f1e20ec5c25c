// Stand-in for a request's response: carries the error, if any.
package com.facebook;

public class Response {

    private final Exception error;

    Response(Exception error) {
        this.error = error;
    }

    /**
     * SDK gives FacebookRequestError.
     */
    public Exception getError() {
        return error;
    }
}
