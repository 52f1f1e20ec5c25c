/*
 * Click handler for the terms accept button. It calls TermsFragment.acceptTerms, which saves the
 * acceptance and moves on to section 0.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

/**
 * Accepts the terms.
 */
class TermsAcceptListener implements View.OnClickListener {

    final TermsFragment fragment;

    TermsAcceptListener(TermsFragment termsFragment) {
        this.fragment = termsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.acceptTerms();
    }
}
