/*
 * Click handler for the login button: it hides the soft keyboard, then asks LoginActivity to try
 * the login.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoginClickListener implements OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSoftKeyboard();
		activity.attemptLogin();

	}

}
