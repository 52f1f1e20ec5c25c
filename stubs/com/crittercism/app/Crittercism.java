// Stand-in for the crash-report service: handled exceptions are written to the log.
package com.crittercism.app;

import android.util.Log;

public class Crittercism {

    public static void logHandledException(Throwable t) {
        // Nothing is sent to the crash service. The exception only goes to the log.
        Log.e("Crittercism", "handled exception", t);
    }
}
