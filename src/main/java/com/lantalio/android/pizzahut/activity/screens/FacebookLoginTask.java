/*
 * Runs the registration started from the login fragment. A progress dialog opens before the
 * request and closes when the AuthResponse arrives. On the success code, the Facebook session is
 * closed with its token cleared, the activity result is set to MainActivity.requestCodeLogin and
 * the activity finishes. Any other code shows the response message.
 */
package com.lantalio.android.pizzahut.activity.screens;

import com.facebook.Session;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.AuthResponse;
import com.lantalio.android.pizzahut.api.task.RegisterByFacebookTask;
import com.lantalio.android.pizzahut.utility.AppUtils;

public class FacebookLoginTask extends RegisterByFacebookTask {

	final FacebookLoginFragment loginFragment;

	public FacebookLoginTask(FacebookLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	protected void onPostExecute(AuthResponse result) {
		onLoginResult(result);
	}

	protected void onLoginResult(AuthResponse loginInfo) {
		loginFragment.dismissProgress();
		if (loginInfo.code == ApiClient.okCode) {
			 if(Session.getActiveSession() != null){
				 Session.getActiveSession().closeAndClearTokenInformation();
			 }
			 
			 try {
				// A detached fragment returns null from getActivity. The resulting
				// NullPointerException is caught and nothing further happens.
				loginFragment.getActivity().setResult(MainActivity.requestCodeLogin);
				loginFragment.getActivity().finish();
			 } catch (NullPointerException e) {
			
			 }
		} else {
			AppUtils.showMessage(loginFragment.getActivity(), loginInfo.message);
		}
		
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loginFragment.showProgress("Logging in with facebook...", loginFragment.getActivity());
	}
}
