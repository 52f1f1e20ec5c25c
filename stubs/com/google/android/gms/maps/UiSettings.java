// Stand-in for the map's control settings.
package com.google.android.gms.maps;

public class UiSettings {
    boolean myLocationButtonEnabled;

    /** Shows or hides the my-location button. */
    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
