/*
 * Editor-action handler for the password confirmation field that sets a mismatch error when the
 * confirmation is empty or differs from the password.
 */
package com.lantalio.android.pizzahut.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.mcr.pizzahutpak.R;

class PasswordMatchEditorListener implements OnEditorActionListener {
	final RegisterActivity activity;

	PasswordMatchEditorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		// The comparison is exact and case-sensitive: "Abc1" against "abc1" sets the error. Focus
		// is not moved in either case.
		if (TextUtils.isEmpty((activity.confirmPasswordField.getText()
				.toString()))
				|| !(activity.passwordField.getText().toString())
						.equals((activity.confirmPasswordField.getText()
								.toString()))) {
			activity.confirmPasswordField
					.setError(activity
							.getString(R.string.error_invalid_passwords_match));
		}
		return true;
	}
}
