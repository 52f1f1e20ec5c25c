/*
 * Click handler that fades out the main activity's area warning and then has the activity show
 * section 7.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;

class AreaWarningWhyListener implements View.OnClickListener {

	final MainActivity activity;

	AreaWarningWhyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fadeOutWarning();
		activity.showSection(7);

	}

}
