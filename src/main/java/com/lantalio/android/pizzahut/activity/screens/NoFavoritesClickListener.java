/*
 * On click, switches the main activity to section 1. It is attached to the no-favourites image,
 * and the stored fragment is not used by the click.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class NoFavoritesClickListener implements View.OnClickListener {

    final FavoritesFragment favoritesFragment;

    NoFavoritesClickListener(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.instance.showSection(1);
    }
}
