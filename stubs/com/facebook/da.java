// Stand-in for the sign-in lifecycle helper: keeps a session ready and its callback attached while resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class da {

    private final cp callback;

    public da(Activity activity, cp callback) {
        this.callback = callback;
    }

    public void a(Bundle savedInstanceState) {
        ca.activeOrNew();
    }

    public void a() {
        ca.activeOrNew().addCallback(callback);
    }

    public void b() {
        ca session = ca.j();
        if (session != null) {
            session.removeCallback(callback);
        }
    }

    public void b(Bundle outState) {
        // The session lives in memory for the whole process, so there is nothing to save.
    }

    public void c() {
        b();
    }

    public void a(int requestCode, int resultCode, Intent data) {
        ca session = ca.j();
        if (requestCode == ca.LOGIN_REQUEST_CODE && session != null && !session.a()) {
            session.finishLogin(resultCode == Activity.RESULT_OK);
        }
    }
}
