// Stand-in for an analytics tracker: records each hit it sends with the analytics stand-in.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Nothing is sent off-device.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        GoogleAnalytics.hits.add(hit);
        Log.i("Analytics", "hit " + hit);
    }
}
