/*
 * Radio-group listener for non-pizza items that resets the running price to the product's small or
 * large price, adds back a checked extra and refreshes the price text.
 */
package com.lantalio.android.pizzahut.fragments;

import android.widget.RadioGroup;

import com.mcr.pizzahutpak.R;

class NonPizzaCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ProductCustomizeFragment fragment;

    NonPizzaCheckedListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only nonPizza1Btn selects the small price and any other id selects the large one; for
        // example, a small price of 500 with a checked extra of 50 gives 550.
        this.fragment.currentPrice = checkedId == R.id.nonPizza1Btn ? this.fragment.product.nonPizzaPriceSmall : this.fragment.product.nonPizzaPriceLarge;
        // A checked extra keeps its cost, which AddExtraCheckedListener left in addExtraPrice.
        if (this.fragment.addExtraCheckBox.isChecked()) {
            this.fragment.currentPrice += this.fragment.addExtraPrice;
        }
        this.fragment.updatePriceText();
    }
}
