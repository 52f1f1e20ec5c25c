// Stand-in for the map initializer: the stand-in map needs nothing loaded, so only the call is noted.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.Log;

public class MapsInitializer {

    public static void initialize(Context context) {
        Log.d("Maps", "initialized for " + context.getPackageName());
    }
}
