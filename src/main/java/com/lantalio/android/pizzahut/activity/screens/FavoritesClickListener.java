/*
 * Click handler for the deals screen's favorites button; each click asks the shared MainActivity
 * instance to show section 2.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class FavoritesClickListener implements android.view.View.OnClickListener {

    final DealsFragment fragment;

    public void onClick(View view) {
        MainActivity.instance.showSection(2);
    }

    FavoritesClickListener(DealsFragment dealsfragment) {
        fragment = dealsfragment;
    }
}
