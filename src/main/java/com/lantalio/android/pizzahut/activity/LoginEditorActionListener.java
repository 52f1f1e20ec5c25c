/*
 * Editor-action handler for the login form. Any action id starts LoginActivity's login attempt,
 * and returning true consumes the action.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class LoginEditorActionListener implements OnEditorActionListener {

	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		activity.attemptLogin();
		return true;
	}
}
