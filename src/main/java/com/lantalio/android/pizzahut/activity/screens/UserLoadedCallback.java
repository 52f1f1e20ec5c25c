package com.lantalio.android.pizzahut.activity.screens;

import android.util.Log;

import com.d.a.ak;
import com.facebook.bn;
import com.facebook.bz;
import com.facebook.c.j;
import com.facebook.ca;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

/**
 * Fills in the login screen from the loaded Facebook user and starts registration once.
 */
class UserLoadedCallback implements bn {
	final FacebookLoginFragment loginFragment;
	final ca session;
	
	UserLoadedCallback(FacebookLoginFragment loginFragment, ca session) {
		this.loginFragment = loginFragment;
		this.session = session;
	}

	@Override
	public void a(j user, bz response) {
		
		// Ignores replies for a session that is no longer the active one.
		if (session == ca.j() && user != null) {
			Log.e("TAG", "onUserLoaded");
			loginFragment.userNameView.setText("Hey\n" + user.d() + "!");
			loginFragment.userId = user.a();
			loginFragment.userEmail = user.e();
			loginFragment.userBirthday = user.f();
			loginFragment.continueButton.setText(loginFragment.a(R.string.action_continue_as) + " " + user.d());
			
			String url = "https://graph.facebook.com/" + user.a() + "/picture";
			ak.a(loginFragment.b()).a(url).a(R.drawable.face).a(loginFragment.profilePic);
			
			// Only the first reply starts registration; the Continue button can still start
			// another.
			if(!loginFragment.loginTaskStarted){
				new FacebookLoginTask(loginFragment).registerByFacebook(loginFragment.userId, loginFragment.userEmail, loginFragment.userBirthday);
				
				loginFragment.loginTaskStarted = true;
			}
		}
    	// Errors are only logged; the screen is left as it was.
    	if (response.a() != null) {
    		AppUtils.logDebug("Error");
    	}
	}
	
}
