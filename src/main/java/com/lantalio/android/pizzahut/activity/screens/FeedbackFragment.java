/*
 * Builds a feedback form with four rating sliders, each paired with a star button, plus a comment
 * box and a submit button. Each star shows the icon and label for its slider's value. initViews
 * runs from onCreateView, binds the views and sets every pair to value 2 with the matching icon
 * and label. onStart then sets each slider's maximum to maxProgress and attaches one listener per
 * slider plus the submit listener. FirstRatingListener indexes imageNames and optionLabels by
 * slider value, so each array needs at least maxProgress + 1 entries.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EditTextPlus;
import com.mcr.pizzahutpak.R;

public class FeedbackFragment extends BaseFragment {
	
	/**
	 * Returns a new instance of this fragment for the given section
	 * number.
	 */
	public static FeedbackFragment newInstance(int sectionNumber) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	public FeedbackFragment() {
		
	}
	/**
	 * star1 to star4 match seekBar1 to seekBar4 in order.
	 */
	ButtonPlus star1, star2, star3, star4, submitButton;
	EditTextPlus commentBox;
	SeekBar seekBar1, seekBar2, seekBar3, seekBar4;
	/**
	 * Slider values run from 0 to maxProgress, here 0 to 3, and each value is an index into
	 * imageNames and optionLabels.
	 */
	int maxProgress=3;
	/**
	 * Parallel arrays read from resources: entry i gives the drawable name and the label for
	 * rating i.
	 */
	String [] imageNames;
	String [] optionLabels;
	
	
	private void initViews(View rootView){
        submitButton = (ButtonPlus) rootView.findViewById(R.id.submitBtn);
        seekBar1 = (SeekBar) rootView.findViewById(R.id.seekBar1);
        seekBar2 = (SeekBar) rootView.findViewById(R.id.seekBar2);
        seekBar3 = (SeekBar) rootView.findViewById(R.id.seekBar3);
        seekBar4 = (SeekBar) rootView.findViewById(R.id.seekBar4);
        
        star1 = (ButtonPlus) rootView.findViewById(R.id.sStar1);
        star2 = (ButtonPlus) rootView.findViewById(R.id.sStar2);
        star3 = (ButtonPlus) rootView.findViewById(R.id.sStar3);
        star4 = (ButtonPlus) rootView.findViewById(R.id.sStar4);
        
        commentBox = (EditTextPlus) rootView.findViewById(R.id.commentBox);
        
        imageNames = getResources().getStringArray(R.array.feedback_options_imagesarray);
        optionLabels = getResources().getStringArray(R.array.feedback_options_array);
        
        // Resolves the drawable by name at run time, from entry 2, the same index the sliders
        // start at below.
        int iconId = getResources().getIdentifier(imageNames[2], "drawable",
    			getActivity().getPackageName());				    	
    	Drawable icon = getResources().getDrawable(iconId);
    	star1.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    	star2.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    	star3.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    	star4.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        
    	star1.setText(optionLabels[2]);
    	star2.setText(optionLabels[2]);
    	star3.setText(optionLabels[2]);
    	star4.setText(optionLabels[2]);
    	
    	// This runs while the maximum is still the default 100, so 2 is kept; onStart later lowers
    	// the maximum to 3.
    	seekBar1.setProgress(2);
    	seekBar2.setProgress(2);
    	seekBar3.setProgress(2);
    	seekBar4.setProgress(2);
    	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	
   @Override   
    public View onCreateView(LayoutInflater inflater, ViewGroup container,   
            Bundle savedInstanceState) {       
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        initViews(rootView);
        return rootView;
    }
	
	@Override
	public void onStart() {
		super.onStart();
		MainActivity.instance.trackScreen("Feedback Screen");
		
		// Listeners are attached after the initial setProgress calls, so those calls reach no
		// listener. Each onStart replaces the previous listeners with new ones.
		seekBar1.setMax(maxProgress);
		seekBar1.setOnSeekBarChangeListener(new FirstRatingListener(this));
		
		seekBar2.setMax(maxProgress);
		seekBar2.setOnSeekBarChangeListener(new SecondRatingListener(this));
		
		seekBar3.setMax(maxProgress);
		seekBar3.setOnSeekBarChangeListener(new ThirdRatingListener(this));
		
		seekBar4.setMax(maxProgress);
		seekBar4.setOnSeekBarChangeListener(new FourthRatingListener(this));
		
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}
}
