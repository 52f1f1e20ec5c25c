/*
 * Keeps star1 in step with seekBar1. Every value change is stored. When the user stops dragging,
 * the star's icon and label switch to the entries for that value in the fragment's imageNames and
 * optionLabels.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

class FirstRatingListener implements SeekBar.OnSeekBarChangeListener {
        int progress = 0;
        final FeedbackFragment feedbackFragment;
        
        FirstRatingListener(FeedbackFragment feedbackFragment) {
        	this.feedbackFragment = feedbackFragment;
        	// Starts from the slider's value at construction, which is 2 after initViews, so a
        	// touch that ends with no change still shows the right entry.
        	progress = feedbackFragment.seekBar1.getProgress();
        }
        
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The value is only recorded here. The icon waits for onStopTrackingTouch, so
                // changes made in code update nothing until a touch ends.
                progress = value;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	
            	// A missing drawable name gives id 0 and getDrawable throws.
            	String src = feedbackFragment.imageNames[progress];
            	// Example: value 3 picks imageNames[3] and optionLabels[3].
            	int iconId = feedbackFragment.getResources().getIdentifier(src, "drawable",
            			feedbackFragment.getActivity().getPackageName());				    	
            	Drawable icon = feedbackFragment.getResources().getDrawable(iconId);
            	
	        	feedbackFragment.star1.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	        	feedbackFragment.star1.setText(feedbackFragment.optionLabels[progress]);
            	
            }
        }
