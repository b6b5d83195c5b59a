// Stand-in for Google Maps' map: keeps the camera and the markers; nothing is drawn.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The state of one fragment's map: camera position and markers, readable by tests. */
public final class GoogleMap {

    private final SupportMapFragment mFragment;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCameraPosition;

    GoogleMap(SupportMapFragment fragment) {
        mFragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }

    /** There is no animation to show, so the camera arrives at once. */
    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }

    /** Pads the view standing for the map. */
    public void setPadding(int left, int top, int right, int bottom) {
        View mapView = mFragment.getView();
        if (mapView != null) {
            mapView.setPadding(left, top, right, bottom);
        }
    }

    /** null until the camera was first moved. */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }
}
