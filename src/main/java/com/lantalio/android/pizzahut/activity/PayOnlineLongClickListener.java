/*
 * Long-click handler that consumes every long press by returning true, so no default long-click
 * handling runs.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class PayOnlineLongClickListener implements OnLongClickListener {

	final PayOnlineActivity activity;

	PayOnlineLongClickListener(PayOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
