package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks, from the size the layout gives down to 8sp, until one line of it
 * fits the view's width.
 */
public class AutoResizeTextViewPlus extends TextView {
    private final float maxTextSize;
    private final float minTextSize;

    public AutoResizeTextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the layout's size in px, read once. Every fit starts again from it, so the text
        // grows back when it gets shorter or the view gets wider.
        maxTextSize = getTextSize();
        // 8sp converted to px for this screen, e.g. 16 px at a scale of 2.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                context.getResources().getDisplayMetrics());
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout (and during construction) there is no width to fit.
        if (width <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Steps down 1 px at a time. Text at 48 px that is too wide until 40 px settles at 40. The
        // loop stops at the minimum even if the text is still too wide, and can end less than 1 px
        // below it when the sizes are not whole.
        while (size > minTextSize && paint.measureText(getText().toString()) > width) {
            size = size - 1;
            paint.setTextSize(size);
        }
        // Skips setTextSize when the size is unchanged, which spares a relayout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }
}
