/*
 * Click handler that opens the main activity's slide menu and sets the menu's login button to
 * match the stored login state. With a stored user name, the button shows that name and the logout
 * icon and gets a LogoutClickListener. Otherwise it shows the login text and icon and gets a
 * MenuLoginClickListener. Both handlers are given this listener so they can reach the activity.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.mcr.pizzahutpak.R;

class MainLoginStateListener implements OnClickListener {

	final MainActivity activity;

	MainLoginStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.slideMenu.show();
		if (activity.getStoredUserName() != null) {
			activity.slideMenu.loginText.setText(activity.getStoredUserName());
			activity.slideMenu.loginIcon.setImageDrawable(activity
					.getResources().getDrawable(
							R.drawable.selector_logout_btn));
			activity.slideMenu.loginButton
					.setOnClickListener(new LogoutClickListener(this));

		} else {
			activity.slideMenu.loginText.setText(activity
					.getString(R.string.text_login));
			activity.slideMenu.loginIcon.setImageDrawable(activity
					.getResources().getDrawable(
							R.drawable.selector_login_btn));
			activity.slideMenu.loginButton
					.setOnClickListener(new MenuLoginClickListener(this));
		}

	}

}
