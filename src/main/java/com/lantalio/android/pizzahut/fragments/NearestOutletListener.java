/*
 * Click handler for the home screen's nearest-outlet button; it does not use its fragment and asks
 * the main activity instance to show section 3.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class NearestOutletListener implements View.OnClickListener {
    final HomeBottomFragment fragment;

    NearestOutletListener(HomeBottomFragment homeBottomFragment) {
        this.fragment = homeBottomFragment;
    }

    @Override
    public void onClick(View view) {
       MainActivity.instance.showSection(3);
    }
}
