// Stand-in for the cover-flow item frame: holds one item view and takes on its size in the cover flow.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;

public class FancyCoverFlowItemWrapper extends FrameLayout {

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
    }

    /**
     * Draws no reflection, unlike the library's frame.
     */
    void setItem(View item) {
        if (getChildAt(0) != item) {
            removeAllViews();
            addView(item);
        }
        ViewGroup.LayoutParams params = item.getLayoutParams();
        setLayoutParams(new Gallery.LayoutParams(params.width, params.height));
    }
}
