package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

/**
 * Opens section 0 with the cart cleared, as the order has been placed.
 */
class ConfirmationContinueListener implements View.OnClickListener {

    final ConfirmationFragment fragment;

    ConfirmationContinueListener(ConfirmationFragment confirmationFragment) {
        this.fragment = confirmationFragment;
    }

    @Override
    public void onClick(View v) {
        // Goes through the static MainActivity.instance; the fragment field is never read.
        MainActivity.instance.selectSectionWithFlags(0, false, true);
    }
}
