/*
 * Editor-action handler that submits the registration from the keyboard by calling attemptRegister
 * on RegisterActivity.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class RegisterEditorActionListener implements OnEditorActionListener {

	final RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		activity.attemptRegister();
		// Returns true for every action id, so the editor's default handling never runs.
		return true;
	}
}
