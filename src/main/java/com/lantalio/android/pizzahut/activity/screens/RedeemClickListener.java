/*
 * Click handler created by OrderFragment. It uses neither the clicked view nor the stored owner,
 * and asks the shared MainActivity instance to show section 10.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

/**
 * Opens section 10 to redeem ecoins against the order.
 */
class RedeemClickListener implements View.OnClickListener
{
    final OrderFragment owner;

    RedeemClickListener(OrderFragment oFrag)
    {
        this.owner = oFrag;
    }

    @Override
    public void onClick(View v)
    {
        MainActivity.instance.showSection(10);
    }
}
