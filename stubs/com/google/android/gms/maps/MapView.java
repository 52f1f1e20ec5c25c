// Stand-in for the map view: lays its markers out around the camera target (Mercator projection).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Creates the map; getMap() is null before. */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    /** Resumes: markers are placed again for the current camera. */
    public void onResume() {
        requestLayout();
    }

    /** Destroys the map and its markers. */
    public void onDestroy() {
        removeAllViews();
        map = null;
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Markers are this view's children, bottom-centred on their Web Mercator offset from the
     * camera target; the real MapView draws markers itself, not as child views.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (map == null) {
            return;
        }
        double scale = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LatLng point = ((Marker) child).getPosition();
            int x = (right - left) / 2 + (int) Math.round((mercatorX(point.longitude) - mercatorX(map.target.longitude)) * scale);
            int y = (bottom - top) / 2 + (int) Math.round((mercatorY(point.latitude) - mercatorY(map.target.latitude)) * scale);
            int w = child.getMeasuredWidth();
            child.layout(x - w / 2, y - child.getMeasuredHeight(), x + w - w / 2, y);
        }
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
