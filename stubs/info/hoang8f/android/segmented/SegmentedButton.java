// Stand-in for a segment of the segmented control: a radio button drawn as a centred label.
package info.hoang8f.android.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class SegmentedButton extends RadioButton {

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
