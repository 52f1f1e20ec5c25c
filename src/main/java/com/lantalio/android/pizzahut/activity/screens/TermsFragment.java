/*
 * Shows the terms layout with one accept button wired to TermsAcceptListener. acceptTerms stores
 * the acceptance flag in preferences, makes MainActivity's navLeftButton2 visible again and shows
 * section 0.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

/**
 * Terms and conditions, shown at first start until accepted.
 */
public class TermsFragment extends BaseFragment {

    /**
     * The section number goes into the arguments under "section_number", the same key the other
     * section fragments use.
     */
    public static TermsFragment newInstance(int sectionNumber) {
        TermsFragment fragment = new TermsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Remembers the acceptance, brings back the menu button and opens the deals.
     */
    final void acceptTerms() {
        // Saved before leaving, so the flag is in place by the time section 0 opens.
        AppUtils.savePreference(getActivity(), AppUtils.prefTermsAccepted, true);
        // Reached through MainActivity's static instance, so this needs the main activity to be
        // running.
        MainActivity.instance.navLeftButton2.setVisibility(View.VISIBLE);
        MainActivity.instance.showSection(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        view.findViewById(R.id.termsAcceptBtn).setOnClickListener(new TermsAcceptListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.instance.trackScreen("Terms Screen");
    }
}
