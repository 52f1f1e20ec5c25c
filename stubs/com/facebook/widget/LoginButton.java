// Stand-in for the sign-in button.
// A click stands for the login screen's round trip: its result reaches the fragment, and through its
// lifecycle helper the session, which opens for the signed-in user (see Session).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in");
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // No login screen: always RESULT_OK, and needs setFragment first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                fragment.onActivityResult(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
            }
        });
        return true;
    }
}
