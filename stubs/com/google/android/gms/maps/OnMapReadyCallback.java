// Stand-in for Google Maps' ready callback: told when a map can be used.
package com.google.android.gms.maps;

/** Receives the GoogleMap of a SupportMapFragment. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
