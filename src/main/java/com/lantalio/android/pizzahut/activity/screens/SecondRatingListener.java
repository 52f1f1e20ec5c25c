/*
 * Seek-bar listener that records the latest progress and, when the user lifts their finger, uses
 * it as an index into the fragment's imageNames and optionLabels arrays. It resolves the image
 * name to a drawable in the app package, places that drawable above the text of star2, and sets
 * star2's text to the matching label.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

/**
 * Swaps the second icon and label once the user lets go of the seek bar, using the last progress
 * seen as an index.
 */
class SecondRatingListener implements SeekBar.OnSeekBarChangeListener {
    final FeedbackFragment fragment;
    int position;

    SecondRatingListener(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
        this.position = feedbackFragment.seekBar2.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.position = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress has to be a valid index for both arrays, or the array read throws when the
        // touch ends.
        String img = this.fragment.imageNames[this.position];
        Resources res = this.fragment.getResources();
        Drawable drawable = res.getDrawable(res.getIdentifier(img, "drawable", this.fragment.getActivity().getPackageName()));
        this.fragment.star2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        this.fragment.star2.setText(this.fragment.optionLabels[this.position]);
    }
}
