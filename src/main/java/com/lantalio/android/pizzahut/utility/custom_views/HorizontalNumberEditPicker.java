package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A HorizontalNumberPicker whose value (R.id.quantity) is an EditTextPlus, so a number can also
 * be typed.
 */
public class HorizontalNumberEditPicker extends HorizontalNumberPicker {

    /**
     * Adds nothing to HorizontalNumberPicker; only the value view its layout uses differs.
     */
    public HorizontalNumberEditPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
