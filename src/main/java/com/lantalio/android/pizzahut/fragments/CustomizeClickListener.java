/*
 * Click handler that asks the product customize fragment to show its popup; its only field is the
 * fragment reference.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

class CustomizeClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;

    CustomizeClickListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showPopup();
    }
}
