/*
 * Tracks the third feedback slider and, on release, shows the matching icon and label from the
 * fragment's imageNames and optionLabels arrays on the third rating view.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

/**
 * Updates the third rating icon and label when the user lets go of the third slider.
 */
class ThirdRatingListener implements SeekBar.OnSeekBarChangeListener {
    final FeedbackFragment fragment;
    int progress;

    ThirdRatingListener(FeedbackFragment feedbackfragment) {
        fragment = feedbackfragment;
        // Starting from the slider's current value means a release without movement shows the
        // entry for that value.
        progress = feedbackfragment.seekBar3.getProgress();
    }

    public void onProgressChanged(SeekBar seekbar, int value, boolean fromUser) {
        progress = value;
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        Drawable drawable = null;
        String imageName = fragment.imageNames[progress];
        // getIdentifier looks the name up at run time in the app package and gives 0 for an
        // unknown name, so each imageNames entry must name a drawable.
        int iconId = fragment.getResources().getIdentifier(imageName, "drawable", fragment.getActivity().getPackageName());
        drawable = fragment.getResources().getDrawable(iconId);
        fragment.star3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null
                , null);
        fragment.star3.setText(fragment.optionLabels[progress]);
    }
}
