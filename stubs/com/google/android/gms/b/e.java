// Stand-in for an analytics tracker: records each hit it sends with the analytics stand-in.
package com.google.android.gms.b;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class e {

    private final String trackingId;

    e(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        a_2.hits.add(hit);
        Log.i("Analytics", "hit " + hit);
    }
}
