// Stand-in for Google Maps' MarkerOptions: the position and title of a marker to add.
package com.google.android.gms.maps.model;

/** Set builder-style, then given to GoogleMap.addMarker. */
public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
