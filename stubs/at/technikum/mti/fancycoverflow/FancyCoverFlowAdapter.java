// Stand-in for the cover-flow adapter: wraps each item view of getCoverFlowItem in an item frame (c).
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FancyCoverFlowItemWrapper frame = convertView instanceof FancyCoverFlowItemWrapper ? (FancyCoverFlowItemWrapper) convertView : new FancyCoverFlowItemWrapper(parent.getContext());
        frame.setItem(getCoverFlowItem(position, frame.getChildAt(0), parent));
        return frame;
    }
}
