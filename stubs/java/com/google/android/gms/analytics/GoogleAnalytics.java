// Stand-in for Google Analytics (play-services-analytics, not served by Maven Central): sends nothing,
// keeps the hits of this process so a caller can read them back.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    /** Stand-in only: every hit sent so far, oldest first (clear() to start over). */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
