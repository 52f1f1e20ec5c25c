/*
 * Dialog button handler that only cancels the dialog it is attached to, whatever button index is
 * passed.
 */
package com.lantalio.android.pizzahut.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogCancelListener implements OnClickListener {

	final MainActivity activity;

	DialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
