// Stand-in for the analytics service: hands out trackers and keeps every hit they send, in order.
package com.google.android.gms.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class a_2 {

    /** Every hit sent by any tracker of the process. */
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public e a(String trackingId) {
        return new e(trackingId);
    }
}
