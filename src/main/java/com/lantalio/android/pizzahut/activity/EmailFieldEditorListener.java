/*
 * Editor-action handler for the registration e-mail field. It checks that the field is filled and
 * well formed and marks an error on it if not. Focus moves to the password field only when both
 * checks pass.
 */
package com.lantalio.android.pizzahut.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

class EmailFieldEditorListener implements OnEditorActionListener {
	final RegisterActivity activity;

	EmailFieldEditorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (TextUtils.isEmpty(activity.emailField.getText().toString())) {
			activity.emailField
					.setError(activity.getString(R.string.error_field_required));
			// Stores the failing field as the activity's focusView; focus itself is not moved
			// here.
			activity.focusView = activity.emailField;
		} else if (!AppUtils.isValidEmail(activity.emailField.getText()
				.toString())) {
			activity.emailField
					.setError(activity.getString(R.string.error_invalid_email));
			activity.focusView = activity.emailField;
		} else {
			activity.passwordField.requestFocus();
		}
		// Returning true consumes the action in every branch, so the editor's default action
		// handling does not run.
		return true;
	}
}
