/*
 * Click handler on the login screen that starts a password reset when the e-mail field has text,
 * and otherwise shows a toast asking for an e-mail.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.lantalio.android.pizzahut.utility.AppUtils;

class ForgotPasswordClickListener implements OnClickListener {

	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.emailField.getText().equals(null)
				|| activity.emailField.getText().toString().equals("")) {
			AppUtils.showToast(activity.getApplicationContext(),
					"Please Enter Email");
		} else {
			// No format check is made here; any non-empty text is passed on.
			activity.attemptPasswordReset();
		}

	}

}
