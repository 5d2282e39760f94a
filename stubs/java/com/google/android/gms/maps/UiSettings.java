// Stand-in for Google Play services' map UiSettings (play-services-maps, not served by Maven Central).
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
        // the stand-in map draws no controls
    }
}
