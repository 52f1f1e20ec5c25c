/*
 * Home-screen fragment built on ProductCustomizeFragment. After the activity is created, it finds
 * four buttons in rootView, gives three of them text and a top icon, and wires those three to show
 * sections 1, 6 and 3 of the main activity. The top-left button is found but not changed.
 */
package com.lantalio.android.pizzahut.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.mcr.pizzahutpak.R;

public class HomeBottomFragment extends ProductCustomizeFragment {

    protected ButtonPlus topLeftButton;
    protected ButtonPlus menuButton;
    protected ButtonPlus ecoinsButton;
    protected ButtonPlus nearestButton;

    protected void setupButtons() {
        menuButton.setText(R.string.button_menu);
        // Each icon goes in the top slot of setCompoundDrawablesWithIntrinsicBounds, so it sits
        // above the text at its own intrinsic size.
        Drawable menuIcon=getResources().getDrawable(R.drawable.selector_icon_menu);
        menuButton.setCompoundDrawablesWithIntrinsicBounds(null,menuIcon,null,null);

        nearestButton.setText(R.string.button_nearestoutlet);
        Drawable nearestOutletIcon=getResources().getDrawable(R.drawable.selector_icon_nearestoutlet);
        nearestButton.setCompoundDrawablesWithIntrinsicBounds(null,nearestOutletIcon,null,null);

        ecoinsButton.setText(R.string.button_ecoins);
        Drawable ecoinsIcon=getResources().getDrawable(R.drawable.selector_icon_ecoins);
        ecoinsButton.setCompoundDrawablesWithIntrinsicBounds(null,ecoinsIcon,null,null);
    }

    protected void setupButtonListeners() {
        menuButton.setOnClickListener(new MenuButtonListener(this));
        ecoinsButton.setOnClickListener(new EcoinsButtonListener(this));
        nearestButton.setOnClickListener(new NearestOutletListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Layout positions map to roles: bottom-left is ecoins, bottom-right is the nearest
        // outlet, and top-right is the menu.
        ecoinsButton = (ButtonPlus) rootView.findViewById(R.id.fragmentBottomLeft);
        nearestButton = (ButtonPlus) rootView.findViewById(R.id.fragmentBottomRight);

        topLeftButton = (ButtonPlus) rootView.findViewById(R.id.fragmentTopLeft);
        menuButton = (ButtonPlus) rootView.findViewById(R.id.fragmentTopRight);

        // The buttons must be found before these two calls, or both would dereference null fields.
        setupButtons();
        setupButtonListeners();
    }


}
