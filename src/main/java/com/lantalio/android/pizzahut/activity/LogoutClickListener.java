/*
 * Slide-menu button handler, set by MainLoginStateListener while a user name is stored. It hides
 * the menu and then opens the main activity's logout dialog.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LogoutClickListener implements OnClickListener {

	final MainLoginStateListener menuListener;

	LogoutClickListener(MainLoginStateListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(View view) {
		menuListener.activity.slideMenu.hide();
		menuListener.activity.showLogoutDialog();

	}
}
