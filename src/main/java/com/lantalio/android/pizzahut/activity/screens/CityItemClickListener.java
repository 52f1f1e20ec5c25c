/*
 * Applies the city tapped in the dialog and closes the dialog. Positions line up with
 * OrderFragment.cities, because the dialog's adapter is built on that list.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener
{
    final OrderFragment owner;

    CityItemClickListener(OrderFragment oFrag)
    {
        this.owner = oFrag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.selectCity(position);
        owner.cityDialog.dismiss();
    }
}
