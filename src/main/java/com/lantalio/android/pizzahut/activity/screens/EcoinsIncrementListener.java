/*
 * Click handler for the plus button. It raises the static selectedCost by one while it is below
 * the fragment's ecoinsBalance, then writes it to the quantity field; with a balance of 5 it stops
 * at 5.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

/**
 * Raises the ecoins to redeem by one, up to the balance.
 */
class EcoinsIncrementListener implements View.OnClickListener {

    final RedeemEcoinsFragment fragment;

    EcoinsIncrementListener(RedeemEcoinsFragment redeemEcoinsFragment) {
        this.fragment = redeemEcoinsFragment;
    }

    @Override
    public void onClick(View view) {
        if (RedeemEcoinsFragment.selectedCost < fragment.ecoinsBalance) {
            RedeemEcoinsFragment.selectedCost++;
        }
        fragment.quantityEdit.setText("" + RedeemEcoinsFragment.selectedCost);
    }
}
