/*
 * Forwards a tap on a category cover flow item to MenuFragment.selectCategory, which retints the
 * item and shows that category's children or products.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;
import android.widget.AdapterView;

class CoverFlowItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MenuFragment fragment;

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuFragment.selectCategory(fragment, view, position);
    }

    CoverFlowItemClickListener(MenuFragment menufragment) {
        fragment = menufragment;
    }
}
