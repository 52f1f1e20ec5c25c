/*
 * Click handler that flips the product's favourite flag, updates the icon to match, and writes the
 * changed product through the database helper so the change is stored as well as shown.
 */
package com.lantalio.android.pizzahut.fragments;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final ProductCustomizeFragment fragment;

    FavoriteClickListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.product.isFavorite = !this.fragment.product.isFavorite;
        this.fragment.setFavoriteIcon(this.fragment.product.isFavorite);
        this.fragment.databaseHelper.updateProduct(this.fragment.product);
    }
}
