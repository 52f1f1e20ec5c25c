/*
 * Click handler that raises the fragment's quantity by one with no upper limit, then shows the new
 * count and refreshes the price text.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;

    IncrementClickListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.quantity = this.fragment.quantity + 1;
        this.fragment.quantityText.setText("" + this.fragment.quantity);
        this.fragment.updatePriceText();
    }
}
