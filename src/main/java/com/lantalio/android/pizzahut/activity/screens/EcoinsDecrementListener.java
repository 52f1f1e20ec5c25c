/*
 * Click handler for the minus button. It lowers the static RedeemEcoinsFragment.selectedCost by
 * one unless it is already 0, then writes it into the quantity field, so a tap at 0 still rewrites
 * the field.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

/**
 * Lowers the ecoins to redeem by one, down to 0.
 */
class EcoinsDecrementListener implements View.OnClickListener {

    final RedeemEcoinsFragment fragment;

    EcoinsDecrementListener(RedeemEcoinsFragment redeemEcoinsFragment) {
        this.fragment = redeemEcoinsFragment;
    }

    @Override
    public void onClick(View view) {
        if (RedeemEcoinsFragment.selectedCost > 0) {
            RedeemEcoinsFragment.selectedCost--;
        }
        fragment.quantityEdit.setText("" + RedeemEcoinsFragment.selectedCost);
    }
}
