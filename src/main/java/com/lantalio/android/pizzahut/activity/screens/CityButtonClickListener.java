/*
 * Opens the order screen's city dialog, which OrderFragment.setupCityDialog builds, when the city
 * button is tapped.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

class CityButtonClickListener implements View.OnClickListener
{
    final OrderFragment owner;

    CityButtonClickListener(OrderFragment oFrag)
    {
        this.owner = oFrag;
    }

    @Override
    public void onClick(View v)
    {
        owner.cityDialog.show();
    }
}
