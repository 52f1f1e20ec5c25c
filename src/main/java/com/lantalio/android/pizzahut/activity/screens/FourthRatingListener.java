/*
 * Keeps the fourth feedback slider's last position. When the user releases the slider, it swaps
 * the fourth rating view's top icon and text for the entries at that position in the fragment's
 * imageNames and optionLabels arrays.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

/**
 * Same as ThirdRatingListener, but drives the fourth rating icon and label.
 */
class FourthRatingListener implements SeekBar.OnSeekBarChangeListener {
    final FeedbackFragment fragment;
    int progress;

    FourthRatingListener(FeedbackFragment feedbackfragment) {
        fragment = feedbackfragment;
        // Seeded from the slider, so a release without movement still shows the entry for the
        // starting position.
        progress = feedbackfragment.seekBar4.getProgress();
    }

    public void onProgressChanged(SeekBar seekbar, int value, boolean fromUser) {
        progress = value;
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        Drawable drawable = null;
        String imageName = fragment.imageNames[progress];
        int iconId = fragment.getResources().getIdentifier(imageName, "drawable", fragment.getActivity().getPackageName());
        drawable = fragment.getResources().getDrawable(iconId);
        fragment.star4.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null
                , null);
        fragment.star4.setText(fragment.optionLabels[progress]);
    }
}
