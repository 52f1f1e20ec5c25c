package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards sub-category selection to the owning MenuFragment; the selected position also becomes the
 * fragment's subCategoryIndex.
 */
class SubCategorySelectListener implements AdapterView.OnItemSelectedListener
{
    final MenuFragment owner;

    SubCategorySelectListener(MenuFragment menuFragment)
    {
        this.owner = menuFragment;
    }

    /* Interface for AdapterView.OnItemSelectedListener*/
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id)
    {
        // Stored before selectItem runs, so selectItem already sees the new value.
        owner.subCategoryIndex = position;
        MenuFragment.selectSubCategory(owner, view, position);
    }

    /**
     * Clearing the selection leaves subCategoryIndex at its last value.
     */
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing.
    }
}
