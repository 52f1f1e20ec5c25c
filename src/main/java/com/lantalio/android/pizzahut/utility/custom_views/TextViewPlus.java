package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, used by name in its layouts.
 */
public class TextViewPlus extends TextView {

    /**
     * This two-argument form is the one layout inflation calls from XML.
     */
    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
