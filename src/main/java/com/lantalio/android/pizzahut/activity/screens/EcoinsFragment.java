/*
 * Shows the e-coins screen: a greeting built from the saved full name, plus an e-coin fetch
 * started on each resume while the view exists. onCreateView must run before onResume so that
 * sectionLabel is bound before initBaseState writes to it. EcoinsTask is handed this fragment. The
 * loading dialog opened in onResume is not closed anywhere in this class. onStart reports the
 * screen to the activity's tracking on every start.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.fragments.EcoinsTask;
import com.lantalio.android.pizzahut.fragments.ParentPagerFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

public class EcoinsFragment extends ParentPagerFragment {

	/**
	 * Bound in onCreateView and null before the view exists.
	 */
	TextViewPlus sectionLabel;
	
	private void initBaseState(){
		String customerName = AppUtils.getStringPreference(MainActivity.appContext, ApiClient.prefUserFullname);
		String msg = ", " + getString(R.string.text_name_you_have);
		// Example: a saved name N becomes "N, " followed by the text_name_you_have string.
		customerName = customerName + msg;
		sectionLabel.setText(customerName);
		
	}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static EcoinsFragment newInstance(int sectionNumber) {
		// The section number goes into the arguments bundle so it survives when the framework
		// re-creates the fragment through the empty constructor.
		EcoinsFragment fragment = new EcoinsFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * The framework needs an empty public constructor to re-create the fragment.
	 */
	public EcoinsFragment() {

	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	 @Override   
     public View onCreateView(LayoutInflater inflater, ViewGroup container,   
             Bundle savedInstanceState) {       
         // attachToRoot is false because the container adds the view itself.
         View rootView = inflater.inflate(R.layout.fragment_ecoins, container, false);
         sectionLabel = (TextViewPlus) rootView.findViewById(R.id.section_label);         
         
         return rootView;
     }

	@Override
	public void onResume() {
		super.onResume();
		// The fetch and progress dialog only start once the fragment has its view;
		// loadEcoinsBalance runs either way.
		if(getView() != null){
			// Each resume refreshes the label from preferences, starts a new fetch and shows the
			// progress dialog again.
			initBaseState();
			new EcoinsTask(this).fetch();
			showProgress(getResources().getString(R.string.action_loading_ecoins));
		}
		loadEcoinsBalance();
	}

	@Override
	public void onStart() {
		super.onStart();
		MainActivity.instance.trackScreen("My Ecoins Screen");
	}
}
