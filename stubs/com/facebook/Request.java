// Stand-in for a request of the signed-in user: answered on the main thread from the session's user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.c.j;

public class Request {

    private final ca session;
    private final bn callback;

    private Request(ca session, bn callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request a(ca session, bn callback) {
        return new Request(session, callback);
    }

    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                j user = session != null && session.a() ? session.user : null;
                callback.a(user, new bz(user == null ? new Exception("session is not open") : null));
            }
        });
    }
}
