package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used by name in its layouts.
 */
public class ButtonPlus extends Button {

    /**
     * This two-argument form is the one layout inflation calls from XML.
     */
    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
