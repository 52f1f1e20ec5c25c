/*
 * Click handler on the login screen that opens RegisterActivity through the login activity's
 * openActivity helper.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoginToRegisterClickListener implements OnClickListener {

	final LoginActivity activity;

	LoginToRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(RegisterActivity.class);

	}

}
