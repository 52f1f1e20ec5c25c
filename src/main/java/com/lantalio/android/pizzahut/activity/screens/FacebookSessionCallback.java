/*
 * Passes every Facebook session status change, with its state and any exception, unchanged to the
 * login fragment's onSessionStateChange.
 */
package com.lantalio.android.pizzahut.activity.screens;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
	
	final FacebookLoginFragment loginFragment;

	FacebookSessionCallback(FacebookLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		loginFragment.onSessionStateChange(session, state, exception);
	}

}
