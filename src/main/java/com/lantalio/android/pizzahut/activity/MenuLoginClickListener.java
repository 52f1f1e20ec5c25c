/*
 * Click handler for the slide menu's login row. It reaches the main activity through the
 * MainLoginStateListener, hides the menu, then opens the login screen.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MenuLoginClickListener implements OnClickListener {

	final MainLoginStateListener menuListener;

	MenuLoginClickListener(MainLoginStateListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(View view) {
		menuListener.activity.slideMenu.hide();
		menuListener.activity.openLoginScreen();

	}
}
