// Stand-in for a marker icon: a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
