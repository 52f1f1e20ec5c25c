// Stand-in for the sign-in session.
// The signed-in user is the one given by Session.setUser(...), else the system property "signin.user"
// ("id;name;email;birthday"); without either, sign-in fails.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public static final int LOGIN_REQUEST_CODE = 0x5e55;

    /** The session's status callback. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session active;
    private static GraphUser presetUser;

    private SessionState state = SessionState.CREATED;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    GraphUser user;

    /** Sets the signed-in user (null: back to the setting); the next sign-in starts a new session. */
    public static void setUser(GraphUser user) {
        presetUser = user;
        active = null;
    }

    static GraphUser signedInUser() {
        if (presetUser != null) {
            return presetUser;
        }
        String setting = System.getProperty("signin.user", "");
        if (setting.length() == 0) {
            return null;
        }
        String[] f = (setting + ";;;").split(";", -1);
        return new GraphUser(f[0], f[1], f[2], f[3]);
    }

    public static Session getActiveSession() {
        return active;
    }

    static Session activeOrNew() {
        if (active == null || active.isClosed()) {
            active = new Session();
        }
        return active;
    }

    /**
     * Package-private here; public in the SDK.
     */
    void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Ends the login round trip that the login button started. */
    void finishLogin(boolean granted) {
        user = granted ? signedInUser() : null;
        if (user != null) {
            changeState(SessionState.OPENED, null);
        } else {
            changeState(SessionState.CLOSED, new Exception(granted ? "no signed-in user" : "sign-in cancelled"));
        }
    }

    private void changeState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, exception);
        }
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    /** Closes the session and forgets its user. */
    public void closeAndClearTokenInformation() {
        user = null;
        changeState(SessionState.CLOSED, null);
    }
}
