/*
 * Click handler that lowers the fragment's quantity by one only while it is above 1, then rewrites
 * the quantity text and refreshes the price; at 1 it only redisplays 1.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;

    DecrementClickListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.quantity > 1) {
            this.fragment.quantity--;
        }
        this.fragment.quantityText.setText("" + this.fragment.quantity);
        this.fragment.updatePriceText();
    }
}
