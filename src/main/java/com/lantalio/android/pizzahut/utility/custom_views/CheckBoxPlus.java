package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's CheckBox, used by name in its layouts.
 */
public class CheckBoxPlus extends CheckBox {

    /**
     * This two-argument form is the one layout inflation calls from XML.
     */
    public CheckBoxPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
