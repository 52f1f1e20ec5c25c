package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.lantalio.android.pizzahut.utility.AppUtils;

class LoginButtonClickListener implements OnClickListener {

	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.emailView.getText().equals(null)
				|| activity.emailView.getText().toString().equals("")) {
			AppUtils.showToast(activity.getApplicationContext(),
					"Please Enter Email");
		} else {
			activity.attemptLogin();
		}

	}

}
