/*
 * Editor-action handler for the registration password field. It sets an error when the password is
 * non-empty and the activity rejects it. In every other case it moves focus to the confirmation
 * field.
 */
package com.lantalio.android.pizzahut.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.mcr.pizzahutpak.R;

class PasswordFieldEditorListener implements OnEditorActionListener {
	final RegisterActivity activity;

	PasswordFieldEditorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		// An empty password is not flagged here and still moves focus on; only non-empty invalid
		// text sets an error.
		if (!TextUtils.isEmpty(activity.passwordField.getText()
				.toString())
				&& !activity
						.isPasswordValid(activity.passwordField
								.getText().toString())) {
			activity.passwordField
					.setError(activity.getString(R.string.error_invalid_password));

		} else {
			activity.confirmPasswordField.requestFocus();
		}
		return true;
	}
}
