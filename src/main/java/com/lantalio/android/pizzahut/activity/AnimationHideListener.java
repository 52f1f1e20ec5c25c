/*
 * Animation callback that removes the main activity's area warning view from layout when an
 * animation ends. Start and repeat events are ignored.
 */
package com.lantalio.android.pizzahut.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class AnimationHideListener implements AnimationListener {

	final MainActivity activity;

	AnimationHideListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the warning no longer takes up space once hidden.
		activity.areaWarningView.setVisibility(View.GONE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
