/*
 * Dialog button handler that logs the user out through the main activity, whatever button index is
 * passed, without touching the dialog itself.
 */
package com.lantalio.android.pizzahut.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogOkListener implements OnClickListener {

	final MainActivity activity;

	DialogOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.performLogout();

	}
}
