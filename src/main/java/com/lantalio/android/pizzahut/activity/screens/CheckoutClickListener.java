/*
 * Checks the order screen before checkout, in this order: a city must be chosen, the cart must not
 * be empty, and a login is opened if one is required. Only when all pass does it switch to section
 * 12.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

class CheckoutClickListener implements View.OnClickListener
{
    final OrderFragment owner;

    CheckoutClickListener(OrderFragment oFrag)
    {
        this.owner = oFrag;
    }

    @Override
    public void onClick(View v)
    {
        // The text must match the placeholder that OrderFragment.onCreateView puts on the button
        // when no city is saved.
        if (owner.cityButton.getText().equals("Select city"))
        {
            AppUtils.showToast(owner.getActivity(), "Select city first");
        }
        else if (MainActivity.cartItems.size() == 0)
        {
            AppUtils.showToast(owner.getActivity(),
                owner.getString(R.string.toast_please_add_order));
        }
        else if (owner.isLoginRequired())
        {
            owner.openLogin();
        }
        else
        {
            MainActivity.instance.showSection(12);
        }

    }
}
