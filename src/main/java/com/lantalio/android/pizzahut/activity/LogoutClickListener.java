package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LogoutClickListener implements OnClickListener {

	final MainLoginStateListener activity;

	LogoutClickListener(MainLoginStateListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.activity.slideMenu.hide();
		activity.activity.showLogoutDialog();

	}
}
