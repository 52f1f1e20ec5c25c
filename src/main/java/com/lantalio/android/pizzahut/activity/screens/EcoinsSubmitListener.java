package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

/**
 * Slices the bill by the chosen ecoins.
 */
class EcoinsSubmitListener implements View.OnClickListener {

    final RedeemEcoinsFragment fragment;

    EcoinsSubmitListener(RedeemEcoinsFragment redeemEcoinsFragment) {
        this.fragment = redeemEcoinsFragment;
    }

    @Override
    public void onClick(View view) {
        // The field is set to the kept amount, so an emptied one redeems 0.
        fragment.quantityEdit.setText("" + RedeemEcoinsFragment.selectedCost);
        // applyRedeem runs after the field shows selectedCost, so the two agree.
        fragment.applyRedeem();
    }
}
