/*
 * Radio-group listener that passes the id of the newly checked crust button to
 * ProductCustomizeFragment.selectCrust; it keeps no state besides the fragment.
 */
package com.lantalio.android.pizzahut.fragments;

import android.widget.RadioGroup;

class CrustCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ProductCustomizeFragment fragment;

    CrustCheckedListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.fragment.selectCrust(checkedId);
    }
}
