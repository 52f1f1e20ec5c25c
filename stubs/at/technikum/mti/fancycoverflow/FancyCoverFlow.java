// Stand-in for the cover-flow widget: a Gallery of the adapter's wrapped item views.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Applies no rotation, scaling or fading to items, unlike the library.
 */
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
