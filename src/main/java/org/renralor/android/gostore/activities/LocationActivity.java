/*
 * Keeps a LocationHelper while the activity is in front and starts positioning only when the last
 * known fix is missing, coarser than ACCURACY or over four minutes old. onCreate and onResume
 * build the helper with the same check. The stop that onPause schedules clears the helper, so the
 * next resume builds a new one. locationUpdated stops positioning once a fix is 200 or better.
 * Subclasses read the fix through getLastKnownLocation, which gives null while no helper exists.
 */
package org.renralor.android.gostore.activities;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import org.renralor.android.gostore.util.LocationHelper;

/**
 * Base activity that keeps a LocationHelper while visible and stops positioning two seconds after
 * the activity pauses, unless it resumes before.
 */
public class LocationActivity extends BaseActivity implements LocationHelper.LocationHelperListener {

    private static final int ACCURACY = 300;

    protected LocationHelper locationHelper;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
            Location lastLoc = locationHelper.getLastKnownLocation();
            // Example: a fix with accuracy 150 taken five minutes ago is 300000 ms old, more than
            // 240000, so positioning still starts.
            if (lastLoc == null || lastLoc.getAccuracy() > ACCURACY || (System.currentTimeMillis() - lastLoc.getTime()) > 4 * 60 * 1000) {
                locationHelper.startPositioning(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (locationHelper != null) {
                    locationHelper.stopPositioning();
                    // With the helper null, the next onResume builds a new one and runs the
                    // freshness check again.
                    locationHelper = null;
                }
            }

        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stop still pending from a short pause would end positioning while the activity shows.
        handler.removeCallbacksAndMessages(null);

        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
            Location lastLoc = locationHelper.getLastKnownLocation();
            if (lastLoc == null || lastLoc.getAccuracy() > ACCURACY || (System.currentTimeMillis() - lastLoc.getTime()) > 4 * 60 * 1000) {
                locationHelper.startPositioning(this);
            }
        }
    }

    @Override
    public void locationUpdated(Location location) {
        // This bar of 200 is stricter than ACCURACY (300), so a fix of 250 does not stop
        // positioning once it runs.
        if ( location.getAccuracy() <= 200 ) {
            locationHelper.stopPositioning();
        }
    }

    protected Location getLastKnownLocation() {
        return locationHelper != null ? locationHelper.getLastKnownLocation() : null; 
    }
}
