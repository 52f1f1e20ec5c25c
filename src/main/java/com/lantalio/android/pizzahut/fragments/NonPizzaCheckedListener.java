package com.lantalio.android.pizzahut.fragments;

import android.widget.RadioGroup;

import com.mcr.pizzahutpak.R;

/**
 * The first button selects the regular price, any other button the alternate price.
 */
class NonPizzaCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ProductCustomizeFragment fragment;

    NonPizzaCheckedListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        ProductCustomizeFragment productCustomizeFragment = this.fragment;

        long j = checkedId == R.id.nonPizza1Btn ? productCustomizeFragment.product.nonPizzaPriceSmall : productCustomizeFragment.product.nonPizzaPriceLarge;
        productCustomizeFragment.currentPrice = j;
        // A checked extra keeps its cost, which AddExtraCheckedListener left in addExtraPrice.
        if (productCustomizeFragment.addExtraCheckBox.isChecked()) {
            productCustomizeFragment.currentPrice += productCustomizeFragment.addExtraPrice;
        }
        this.fragment.updatePriceText();
    }
}
