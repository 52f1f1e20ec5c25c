package com.lantalio.android.pizzahut.activity.screens;

import com.facebook.ca;
import com.facebook.cp;
import com.facebook.cu;

/**
 * Forwards Facebook session changes to the login fragment.
 */
class FacebookSessionCallback implements cp {
	
	final FacebookLoginFragment loginFragment;

	FacebookSessionCallback(FacebookLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void a(ca session, cu state, Exception exception) {
		loginFragment.onSessionStateChange2(session, state, exception);
	}

}
