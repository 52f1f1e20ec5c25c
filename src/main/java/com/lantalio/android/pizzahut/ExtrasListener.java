package com.lantalio.android.pizzahut;

/**
 * Told by the customise popup's extras list when an extra is checked or unchecked.
 */
public interface ExtrasListener {

    /**
     * Called once per check change; extraId is the extra whose box changed.
     */
    void onExtraCheckedChanged(boolean isChecked, int extraId);
}
