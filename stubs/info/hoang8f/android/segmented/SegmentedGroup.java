// Stand-in for the segmented control: a RadioGroup of SegmentedButtons.
package info.hoang8f.android.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the segments: disabled ones are dimmed. */
    public void updateBackground() {
        // Draws no backgrounds, unlike the library.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(child.isEnabled() ? 1f : 0.4f);
        }
    }
}
