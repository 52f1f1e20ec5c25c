package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, used by name in its layouts.
 */
public class EditTextPlus extends EditText {

    /**
     * This two-argument form is the one layout inflation calls from XML.
     */
    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
