package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The app's AutoCompleteTextView, used by name in its layouts.
 */
public class AutoCompleteTextViewPlus extends AutoCompleteTextView {

    /**
     * This two-argument form is the one layout inflation calls, so the view can be declared in
     * XML.
     */
    public AutoCompleteTextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
