// Stand-in for Google Maps' map fragment: a plain view stands for the map, which a GoogleMap models.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows an empty grey frame in place of map tiles; getMapAsync hands out its GoogleMap. */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mGoogleMap = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(0xFFE5E3DF);
        return mapView;
    }

    /** Calls back on the main thread once the current work there is done. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mGoogleMap);
            }
        });
    }
}
