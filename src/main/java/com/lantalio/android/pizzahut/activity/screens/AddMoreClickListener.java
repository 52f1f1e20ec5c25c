/*
 * Handles taps on the order screen's add-more button by asking MainActivity's shared instance to
 * show section 1.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;

class AddMoreClickListener implements View.OnClickListener
{
    final OrderFragment owner;

    AddMoreClickListener(OrderFragment oFrag)
    {
        this.owner = oFrag;
    }

    @Override
    public void onClick(View v)
    {
        MainActivity.instance.showSection(1);
    }
}
