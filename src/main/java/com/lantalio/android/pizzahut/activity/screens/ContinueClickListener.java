/*
 * Each click on the button this listener is attached to starts a new Facebook registration. It
 * passes the id, email and birthday the login fragment holds at that moment.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
	final FacebookLoginFragment loginFragment;
	
	ContinueClickListener(FacebookLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		// These fields stay null until UserLoadedCallback fills them, so a click before the
		// profile loads sends nulls.
		new FacebookLoginTask(loginFragment).registerByFacebook(loginFragment.userId, loginFragment.userEmail, loginFragment.userBirthday);
		
	}
	
}
