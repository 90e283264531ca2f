// Stand-in for Google Maps Android API (see README).
package com.google.android.gms.maps;

/** Stand-in for Google Maps Android API: told when a GoogleMap is ready to use. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
