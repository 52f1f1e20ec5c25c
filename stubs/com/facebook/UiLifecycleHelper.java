// Stand-in for the sign-in lifecycle helper: keeps a session ready and its callback attached while resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Session.StatusCallback callback;

    /**
     * The activity is ignored here, unlike the SDK's helper.
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.activeOrNew();
    }

    public void onResume() {
        Session.activeOrNew().addCallback(callback);
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(callback);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The session lives in memory for the whole process, so there is nothing to save.
    }

    public void onDestroy() {
        onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (requestCode == Session.LOGIN_REQUEST_CODE && session != null && !session.isOpened()) {
            session.finishLogin(resultCode == Activity.RESULT_OK);
        }
    }
}
