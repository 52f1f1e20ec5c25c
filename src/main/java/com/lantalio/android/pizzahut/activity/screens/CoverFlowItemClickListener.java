package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on a cover flow item select that category.
 */
class CoverFlowItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MenuFragment fragment;

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        MenuFragment.selectCategory(fragment, view, i);
    }

    CoverFlowItemClickListener(MenuFragment menufragment) {
        fragment = menufragment;
    }
}
