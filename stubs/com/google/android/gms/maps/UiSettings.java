// Stand-in for the map's control settings.
package com.google.android.gms.maps;

public class UiSettings {
    boolean myLocationButtonEnabled;

    /**
     * Draws no button.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
