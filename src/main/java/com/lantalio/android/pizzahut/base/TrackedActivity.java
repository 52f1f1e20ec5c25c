/*
 * Activity base that creates one Google Analytics tracker in onCreate, reuses it on later
 * getTracker calls, and offers trackScreen to send an app-view hit carrying a screen name.
 */
package com.lantalio.android.pizzahut.base;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class TrackedActivity extends Activity {
   
    protected Tracker tracker;

    /**
     * Reads the tracker field directly, so it depends on onCreate having already run getTracker.
     */
    public void trackScreen(final String title) {
        Map<String, String> params = new HashMap();
        params.put("&t", "appView");
        params.put("&cd", title);
        tracker.send(params);
    }


    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTracker();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
