package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoginClickListener2 implements OnClickListener {

	final MainLoginStateListener activity;

	LoginClickListener2(MainLoginStateListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.activity.slideMenu.hide();
		activity.activity.openLoginScreen();

	}
}
