// Stand-in for Google Maps Android API (see README).
package com.google.android.gms.maps.model;

/** Stand-in for Google Maps Android API: the settings for a new Marker (chainable). */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
