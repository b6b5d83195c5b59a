/*
 * Wraps the map view that SupportMapFragment creates in a FrameLayout, which reports each touch
 * event to a listener before passing the event on unchanged, so the map still pans and zooms. The
 * listener field is read at dispatch time, so it can be set before or after the view exists.
 */
package com.dranoria.art1museum.controller.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that tells its listener of every touch on the map, so a scrolling parent can let
 * the map have the gesture.
 */
public class CustomMapFragment extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        wrapper.addView(mapView);
        return wrapper;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    private class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Runs once per event, so a single drag reports many times; with no listener set, the
            // event simply goes on to the map.
            if (mListener != null) {
                mListener.onTouch();
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
