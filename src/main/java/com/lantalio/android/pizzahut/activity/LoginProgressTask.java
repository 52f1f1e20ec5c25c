/*
 * Login task subclass that shows a progress dialog before the request starts. On completion it
 * closes that dialog and the activity's own progress. It then passes the result to the login
 * activity, or shows a network-error toast when the result is null.
 */
package com.lantalio.android.pizzahut.activity;

import android.app.ProgressDialog;

import com.lantalio.android.pizzahut.api.response.AuthResponse;
import com.lantalio.android.pizzahut.api.task.LoginByEmailTask;
import com.lantalio.android.pizzahut.utility.AppUtils;

public class LoginProgressTask extends LoginByEmailTask {

	private ProgressDialog progressDialog;
	final LoginActivity activity;

	public LoginProgressTask(LoginActivity activity) {
		this.activity = activity;
	}

	protected void handleResult(AuthResponse result) {
		progressDialog.dismiss();
		activity.dismissProgress();
		if (result == null) {

			AppUtils
					.showToast(
							activity,
							"Network Error or Check Internet Connection");
			return;
		}

		activity.onLoginResult(result);
	}

	@Override
	protected void onPostExecute(AuthResponse result) {
		handleResult(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created here in onPreExecute, so handleResult must run only after this point; before it,
		// progressDialog is still null.
		progressDialog = new ProgressDialog(activity.getActivity());
		progressDialog.setTitle("Please wait...");
		progressDialog.setMessage("Loggin in...");
		progressDialog.show();

	}
}
