package com.lantalio.android.pizzahut.fragments;

import android.widget.RadioGroup;

/**
 * Passes the checked crust button id on to the fragment.
 */
class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ProductCustomizeFragment fragment;

    OptionCheckedListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.fragment.selectCrust(i);
    }
}
