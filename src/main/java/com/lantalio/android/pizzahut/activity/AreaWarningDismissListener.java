/*
 * Click handler that asks the main activity to fade out its area warning.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;

class AreaWarningDismissListener implements View.OnClickListener {

	final MainActivity activity;

	AreaWarningDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fadeOutWarning();

	}

}
