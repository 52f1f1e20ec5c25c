// Stand-in for the play-services check: the map stand-in is always there.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Never checks device.
        return ConnectionResult.SUCCESS;
    }
}
