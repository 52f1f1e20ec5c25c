/*
 * Click handler that only calls attemptRegister on RegisterActivity, leaving any checks to that
 * method.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class RegisterClickListener implements OnClickListener {

	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.attemptRegister();

	}

}
