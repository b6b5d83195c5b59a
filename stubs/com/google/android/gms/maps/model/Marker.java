// Stand-in for Google Maps' Marker: a marker placed on the map.
package com.google.android.gms.maps.model;

/** Made by GoogleMap.addMarker from its options. */
public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
