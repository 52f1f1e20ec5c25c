/*
 * On click, switches the main activity to section 0. The stored favorites fragment is kept but
 * never read by the click.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class DealsClickListener implements View.OnClickListener {

    final FavoritesFragment favoritesFragment;

    DealsClickListener(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.instance.showSection(0);
    }
}
