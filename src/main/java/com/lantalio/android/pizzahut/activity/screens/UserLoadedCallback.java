/*
 * Receives the Graph "me" profile for the login fragment. If the session is still the active one
 * and a user came back, it shows the greeting, name and picture. It also stores id, email and
 * birthday on the fragment and starts FacebookLoginTask once per fragment. Results for a replaced
 * session are dropped.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.util.Log;

import com.squareup.picasso.Picasso;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

class UserLoadedCallback implements Request.GraphUserCallback {
	final FacebookLoginFragment loginFragment;
	final Session session;
	
	UserLoadedCallback(FacebookLoginFragment loginFragment, Session session) {
		this.loginFragment = loginFragment;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		
		// A session that was replaced after the request was sent no longer equals the active one,
		// so its late result cannot overwrite the new user.
		if (session == Session.getActiveSession() && user != null) {
			Log.e("TAG", "onUserLoaded");
			loginFragment.userNameView.setText("Hey\n" + user.getName() + "!");
			loginFragment.userId = user.getId();
			loginFragment.userEmail = (String) user.getProperty("email");
			loginFragment.userBirthday = user.getBirthday();
			loginFragment.continueButton.setText(loginFragment.getString(R.string.action_continue_as) + " " + user.getName());
			
			String url = "https://graph.facebook.com/" + user.getId() + "/picture";
			// Picasso loads the picture asynchronously and shows the face drawable until it
			// arrives.
			Picasso.with(loginFragment.getActivity()).load(url).placeholder(R.drawable.face).into(loginFragment.profilePic);
			
			// The flag is set only after the task starts, and the Continue button can still start
			// another registration.
			if(!loginFragment.loginTaskStarted){
				new FacebookLoginTask(loginFragment).registerByFacebook(loginFragment.userId, loginFragment.userEmail, loginFragment.userBirthday);
				
				loginFragment.loginTaskStarted = true;
			}
		}
    	// Errors are only logged; with a null user, nothing above has run.
    	if (response.getError() != null) {
    		AppUtils.logDebug("Error");
    	}
	}
	
}
