/*
 * Click handler that adds the fragment's order item to the shared cart list once every pizza type
 * has been chosen, then switches the main activity to section 4 with flags true and false. If a
 * type is still missing, it shows a toast asking for flavours instead.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

class AddToBagClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;

    AddToBagClickListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.hasAllPizzaTypes()) {
            MainActivity.cartItems.add(this.fragment.createOrderItem());
            MainActivity.instance.selectSectionWithFlags(4, true, false);
            return;
        }
        AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.toast_select_your_pizza_flavours));
    }
}
