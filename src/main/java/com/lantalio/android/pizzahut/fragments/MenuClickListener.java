/*
 * Click handler that sends the main activity to section 1, the same target as MenuButtonListener;
 * the stored customize fragment is never read.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class MenuClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;

    MenuClickListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onClick(View view) {
        MainActivity.instance.showSection(1);
    }
}
