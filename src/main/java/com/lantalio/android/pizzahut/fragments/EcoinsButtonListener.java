/*
 * Click handler for the home screen's ecoins button; it does not use the fragment it holds and
 * asks the main activity instance to show section 6.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class EcoinsButtonListener implements View.OnClickListener {
    final HomeBottomFragment fragment;

    EcoinsButtonListener(HomeBottomFragment homeBottomFragment) {
        this.fragment = homeBottomFragment;
    }

    @Override
    public void onClick(View view) {
       MainActivity.instance.showSection(6);
    }
}
