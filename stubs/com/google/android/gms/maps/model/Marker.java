// Stand-in for a map marker: a tappable icon view placed on the map at its point.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.widget.ImageView;

public class Marker extends ImageView {

    private final LatLng position;
    private final String title;

    public Marker(Context context, MarkerOptions options) {
        super(context);
        position = options.position;
        title = options.title;
        setClickable(true);
        // No info window shows the title.
        setContentDescription(title);
        if (options.icon != null) {
            setIcon(options.icon);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        setImageResource(icon.resId);
    }

    public String getTitle() {
        return title;
    }
}
