/*
 * Forwards each selection change of the category cover flow to MenuFragment.selectCategory, the
 * same path a tap takes; clearing the selection does nothing.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;
import android.widget.AdapterView;

class CoverFlowItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MenuFragment fragment;

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        MenuFragment.selectCategory(fragment, view, position);
    }

    public void onNothingSelected(AdapterView parent) {
    }

    CoverFlowItemSelectedListener(MenuFragment menufragment) {
        fragment = menufragment;
    }
}
