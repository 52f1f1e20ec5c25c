package com.lantalio.android.pizzahut.activity.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Takes a typed amount as the ecoins to redeem, bringing one above the balance down to it.
 */
class EcoinsInputWatcher implements TextWatcher {

    final RedeemEcoinsFragment fragment;

    EcoinsInputWatcher(RedeemEcoinsFragment redeemEcoinsFragment) {
        this.fragment = redeemEcoinsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int value = 0;
        try {
            value = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // an emptied field counts as 0
        }
        // Clamped to the balance, e.g. 150 typed with 100 held keeps 100.
        RedeemEcoinsFragment.selectedCost = Math.min(value, fragment.ecoinsBalance);
        if (value > fragment.ecoinsBalance) {
            // Rewrites only when clamped; the rewrite fires this watcher again, which finds the
            // value in range and stops.
            s.replace(0, s.length(), "" + RedeemEcoinsFragment.selectedCost);
        }
    }
}
