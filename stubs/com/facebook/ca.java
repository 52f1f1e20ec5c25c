// Stand-in for the sign-in session.
// The signed-in user is the one given by ca.setUser(...), else the system property "signin.user"
// ("id;name;email;birthday"); without either, sign-in fails.
package com.facebook;

import com.facebook.c.j;

import java.util.ArrayList;
import java.util.List;

public class ca {

    public static final int LOGIN_REQUEST_CODE = 0x5e55;

    private static ca active;
    private static j presetUser;

    private cu state = cu.CREATED;
    private final List<cp> callbacks = new ArrayList<cp>();
    j user;

    /** Sets the signed-in user (null: back to the setting); the next sign-in starts a new session. */
    public static void setUser(j user) {
        presetUser = user;
        active = null;
    }

    static j signedInUser() {
        if (presetUser != null) {
            return presetUser;
        }
        String setting = System.getProperty("signin.user", "");
        if (setting.length() == 0) {
            return null;
        }
        String[] f = (setting + ";;;").split(";", -1);
        return new j(f[0], f[1], f[2], f[3]);
    }

    public static ca j() {
        return active;
    }

    static ca activeOrNew() {
        if (active == null || active.b()) {
            active = new ca();
        }
        return active;
    }

    void addCallback(cp callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(cp callback) {
        callbacks.remove(callback);
    }

    /** Ends the login round trip that the login button started. */
    void finishLogin(boolean granted) {
        user = granted ? signedInUser() : null;
        if (user != null) {
            changeState(cu.OPENED, null);
        } else {
            changeState(cu.CLOSED, new Exception(granted ? "no signed-in user" : "sign-in cancelled"));
        }
    }

    private void changeState(cu newState, Exception exception) {
        state = newState;
        for (cp callback : new ArrayList<cp>(callbacks)) {
            callback.a(this, newState, exception);
        }
    }

    public boolean a() {
        return state.a();
    }

    public boolean b() {
        return state.b();
    }

    public cu c() {
        return state;
    }

    /** Closes the session and forgets its user. */
    public void h() {
        user = null;
        changeState(cu.CLOSED, null);
    }
}
