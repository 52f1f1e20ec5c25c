/*
 * Radio-group listener that recomputes the running price when the size changes. It looks up the
 * price for the current crust and the new size, adds the extras price for category 999 products
 * and any checked add-on, then refreshes the price text.
 */
package com.lantalio.android.pizzahut.fragments;

import android.widget.RadioGroup;

import com.lantalio.android.pizzahut.utility.AppUtils;

import java.util.Map;

class SizeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ProductCustomizeFragment fragment;

    SizeCheckedListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        ProductCustomizeFragment productCustomizeFragment = this.fragment;
        // The index is the checked button's position among the group's children, so sizeNames must
        // follow the same child order.
        productCustomizeFragment.sizeIndex = productCustomizeFragment.sizeGroup.indexOfChild(this.fragment.sizeGroup.findViewById(i));
        AppUtils.log("indexOfSegmentSize " + this.fragment.sizeIndex);
        ProductCustomizeFragment productCustomizeFragment2 = this.fragment;
        Map map = this.fragment.priceByKey;
        // prices are keyed by "<crust>_<size>"
        StringBuilder sb = new StringBuilder();
        sb.append(productCustomizeFragment2.crustNames[productCustomizeFragment2.crustIndex]).append("_").append(this.fragment.sizeNames[fragment.sizeIndex]);

        // A missing key yields null, and unboxing null throws, so every crust and size pair needs
        // an entry; for example, crust index 0 with size index 2 looks up crustNames[0] + "_" +
        // sizeNames[2].
        productCustomizeFragment2.currentPrice = (Long) map.get(sb.toString());
        if (this.fragment.product.categoryId == 999) {
            productCustomizeFragment2.currentPrice += this.fragment.calculateExtrasPrice();
        }
        // A checked extra keeps its cost, which AddExtraCheckedListener left in addExtraPrice.
        if (this.fragment.addExtraCheckBox.isChecked()) {
            productCustomizeFragment2.currentPrice += this.fragment.addExtraPrice;
        }
        this.fragment.updatePriceText();
    }
}
