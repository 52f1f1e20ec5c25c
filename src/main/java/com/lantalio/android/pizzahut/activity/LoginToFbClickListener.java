/*
 * Click handler on the login screen that opens LoginWithFbActivity through the login activity's
 * openActivity helper.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoginToFbClickListener implements OnClickListener {

	final LoginActivity activity;

	LoginToFbClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(LoginWithFbActivity.class);

	}
}
