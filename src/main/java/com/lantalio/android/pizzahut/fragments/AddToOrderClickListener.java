/*
 * Click handler that forwards to ParentPagerFragment.addToOrder, which switches to section 4 and
 * appends the current product to the cart.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

class AddToOrderClickListener implements View.OnClickListener {
    final ParentPagerFragment fragment;

    AddToOrderClickListener(ParentPagerFragment parentPagerFragment) {
        this.fragment = parentPagerFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.addToOrder();
    }
}
