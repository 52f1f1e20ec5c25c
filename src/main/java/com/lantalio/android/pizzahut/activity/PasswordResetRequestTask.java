/*
 * Reset-password task subclass that, on completion, passes the result to the login activity to
 * display, or shows a network-error toast when the result is null.
 */
package com.lantalio.android.pizzahut.activity;

import com.lantalio.android.pizzahut.api.task.ResetPasswordResult;
import com.lantalio.android.pizzahut.api.task.ResetPasswordTask;
import com.lantalio.android.pizzahut.utility.AppUtils;

public class PasswordResetRequestTask extends ResetPasswordTask {

	final LoginActivity activity;

	public PasswordResetRequestTask(LoginActivity activity) {
		this.activity = activity;
	}

	protected void handleResult(ResetPasswordResult result) {

		// A null result is treated as a failed request, so there is nothing to show the user
		// beyond the toast.
		if (result == null) {
			AppUtils
					.showToast(
							activity,
							"Network Error or Check Internet Connection");
			return;
		}

		activity.showMessage(result);
	}

	@Override
	protected void onPostExecute(ResetPasswordResult result) {
		handleResult(result);
	}

}
