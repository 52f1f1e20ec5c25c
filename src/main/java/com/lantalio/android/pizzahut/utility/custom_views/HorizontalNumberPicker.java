package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A row of a minus button (R.id.btnMinus), the value (R.id.quantity) and a plus button
 * (R.id.btnPlus), as its layout gives them. The screen that uses it finds these parts and counts
 * on their clicks itself.
 */
public class HorizontalNumberPicker extends LinearLayout {

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has read the layout attributes, so horizontal orientation and
        // vertical centring override any the XML sets.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
