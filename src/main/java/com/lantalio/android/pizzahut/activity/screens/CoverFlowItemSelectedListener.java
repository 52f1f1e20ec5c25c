package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection changes in the cover flow, such as scrolling or the initial setSelection, also select
 * the category. A tap can therefore run the selection twice.
 */
class CoverFlowItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MenuFragment fragment;

    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        MenuFragment.selectCategory(fragment, view, i);
    }

    public void onNothingSelected(AdapterView adapterview) {
    }

    CoverFlowItemSelectedListener(MenuFragment menufragment) {
        fragment = menufragment;
    }
}
