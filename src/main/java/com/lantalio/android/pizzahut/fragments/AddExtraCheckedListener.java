/*
 * Checkbox listener that chooses an extra price from the box's current label and checked state,
 * stores it in addExtraPrice, adds it to the running price and refreshes the price text.
 */
package com.lantalio.android.pizzahut.fragments;

import android.widget.CompoundButton;

import com.mcr.pizzahutpak.R;

class AddExtraCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ProductCustomizeFragment fragment;

    AddExtraCheckedListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // -50 remains the value only for an unchecked box whose label is not the salad text.
        long j = -50;
        // the extra's price is added when checked and taken off when unchecked
        if (this.fragment.addExtraCheckBox.getText().toString().equalsIgnoreCase(this.fragment.getString(R.string.checkbox_text_add_salad))) {
            ProductCustomizeFragment productCustomizeFragment = this.fragment;
            if (productCustomizeFragment.addExtraCheckBox.isChecked()) {
                j = 309;
            } else {
                j = -309;
            }

            // With the salad label, checking adds 309 and unchecking adds -309, so a price of 1000
            // goes to 1309 and then back to 1000.
            productCustomizeFragment.addExtraPrice = j;
        } else {
            ProductCustomizeFragment productCustomizeFragment2 = this.fragment;
            if (productCustomizeFragment2.addExtraCheckBox.isChecked()) {
                j = 50;
            }
            // With any other label, checking adds 50 and unchecking adds -50.
            productCustomizeFragment2.addExtraPrice = j;
        }
        ProductCustomizeFragment productCustomizeFragment3 = this.fragment;
        productCustomizeFragment3.currentPrice += productCustomizeFragment3.addExtraPrice;
        this.fragment.updatePriceText();
    }
}
