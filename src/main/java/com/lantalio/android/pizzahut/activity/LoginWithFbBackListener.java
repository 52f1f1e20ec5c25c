/*
 * Click handler that finishes LoginWithFbActivity, which returns the user to the activity below it
 * in the back stack.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoginWithFbBackListener implements OnClickListener {

	final LoginWithFbActivity activity;

	LoginWithFbBackListener(LoginWithFbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
