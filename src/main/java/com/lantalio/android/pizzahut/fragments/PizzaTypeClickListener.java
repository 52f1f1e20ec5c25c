/*
 * Click handler bound to one pizza-type button and its index; on click it passes the button's tag
 * as text, together with that index, to the fragment's openPizzaTypeActivity. The button needs a
 * tag, since toString is called on it.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;

class PizzaTypeClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;
    final ButtonPlus button;
    final int position;

    PizzaTypeClickListener(ProductCustomizeFragment productCustomizeFragment, ButtonPlus button, int index) {
        this.fragment = productCustomizeFragment;
        this.button = button;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openPizzaTypeActivity(this.button.getTag().toString(), this.position);
    }
}
