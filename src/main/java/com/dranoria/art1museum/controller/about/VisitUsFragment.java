/*
 * Shows the museum's visiting page: a map centred on the museum with a marker, a seven-row table
 * of opening hours with the current day highlighted, and tappable location, phone, email and
 * footer rows. The map arrives asynchronously: onCreateView asks the child map fragment for it,
 * onMapReady stores it in mGoogleMap and moves the camera, and only after that does a location tap
 * move the camera back to the museum. The hours table is built by a Runnable posted to its layout,
 * so the rows appear after onCreateView returns. Phone and email taps read the number and address
 * from text views in the inflated layout, not from code.
 */
package com.dranoria.art1museum.controller.about;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.URL;
import com.dranoria.art1museum.base.BaseFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Calendar;

public class VisitUsFragment extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Day names loaded in onCreate; the hours loop reads indices 0 to 6, so the array must hold at
     * least seven entries, Monday first.
     */
    private String[] weekdayTexts;
    /**
     * Index 0 is the usual hours text and index 1 is the text shown for row 6.
     */
    private int[] weekdayDescTexts = {R.string.visit_us_hour_weekday_desc_normal, R.string.visit_us_hour_weekday_desc_saturday_sunday};
    private int[] closeHourTexts = {R.string.visit_us_hour_close_normal, R.string.visit_us_hour_close_saturday_sunday};

    /**
     * Null until onMapReady runs; moveCameraToMuseum must only be called once it is set.
     */
    private GoogleMap mGoogleMap;
    private FrameLayout mFooter;
    private LinearLayout mLocationBtn;
    private LinearLayout mPhoneBtn;
    private LinearLayout mEmailBtn;
    private NestedScrollView mNestedScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onCreateView posts the row builder that reads it.
        weekdayTexts = getResources().getStringArray(R.array.visit_us_hour_weekday);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us_visit_us, container, false);

        //CALL MAP
        CustomMapFragment customMapFragment = (CustomMapFragment) getChildFragmentManager().findFragmentById(R.id.mapview);
        // The map fragment is declared in the layout and found through the child fragment manager;
        // getMapAsync later calls onMapReady on this fragment.
        customMapFragment.getMapAsync(this);
        mNestedScrollView = (NestedScrollView)view.findViewById(R.id.scroll_view);

        // keep the scroll view from stealing touches while the map is dragged
        customMapFragment.setListener(new CustomMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                mNestedScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        final LinearLayout hoursLayout = (LinearLayout) view.findViewById(R.id.operating_hours);

        // Builds seven rows into the operating-hours layout. Row 0 always reads Closed, row 6
        // takes the weekend description and the rest take the usual one. Runs on the main thread
        // once the layout is attached, while the fragment has its activity.
        Runnable rows = new Runnable() {
            @Override
            public void run() {
                Calendar cal = Calendar.getInstance();

                for (int i = 0; i < 7; i++) {
                    // Inflating with a null parent drops the row's XML layout params, so lp is set
                    // explicitly: full width, with the size_40dp dimension as height.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.cell_visit_hours_weekday, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.size_40dp));
                    view.setLayoutParams(lp);
                    int bgColor;
                    // Alternates two shades so neighbouring rows differ: odd rows take the first
                    // and even rows the second.
                    if (i % 2 == 1) {
                        bgColor = Color.parseColor("#ECECEC");
                    } else {
                        bgColor = Color.parseColor("#D5D5D5");
                    }
                    view.setBackgroundColor(bgColor);

                    TextView weekdayTV = (TextView) view.findViewById(R.id.tv_info_visit_hours_weekday);
                    TextView weekdayDescTV = (TextView) view.findViewById(R.id.tv_info_visit_hours_weekday_desc);
                    TextView todayTV = (TextView) view.findViewById(R.id.today);

                    weekdayTV.setText(weekdayTexts[i]);
                    if (i == 6) {
                        weekdayDescTV.setText(weekdayDescTexts[1]);
                    } else if (i == 0) {
                        weekdayDescTV.setText("Closed");
                    } else {
                        weekdayDescTV.setText(weekdayDescTexts[0]);
                    }
                    // rows start on Monday, so map DAY_OF_WEEK (Sunday = 1) to that order
                    if (i == (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7) {
                        // Worked example: on Wednesday DAY_OF_WEEK is 4, and (4 + 5) % 7 = 2, so
                        // row 2 is marked; Sunday gives (1 + 5) % 7 = 6, the last row. The marked
                        // row gets the Today label, an icon, white text, extra left padding and a
                        // background that replaces the alternating one.
                        int txtColor;
                        SVGImageView iv = (SVGImageView) view.findViewById(R.id.iv_info_visit_hours_weekday);
                        todayTV.setText("Today");
                        txtColor = Color.parseColor("#FFFFFF");
                        weekdayTV.setPadding(dpToPx(22), 0, 0, 0);
                        weekdayTV.setTextColor(txtColor);
                        weekdayDescTV.setTextColor(txtColor);

                        bgColor = Color.parseColor("#535353");
                        view.setBackgroundColor(bgColor);


                        // An SVG that fails to parse only prints a stack trace; the row is still
                        // added, without the icon.
                        try {
                            iv.setSVG(SVG.getFromResource(getResources(), R.raw.icon_intro_today));
                        } catch (SVGParseException e) {
                            e.printStackTrace();
                        }

                    }

                    hoursLayout.addView(view);
                }

            }
        };
        // Posting returns at once, so onCreateView finishes and returns its view before any row
        // exists.
        hoursLayout.post(rows);

        mLocationBtn = (LinearLayout) view.findViewById(R.id.location);
        mLocationBtn.setOnClickListener(this);

        mPhoneBtn = (LinearLayout) view.findViewById(R.id.phone);
        mPhoneBtn.setOnClickListener(this);

        mEmailBtn = (LinearLayout) view.findViewById(R.id.email);
        mEmailBtn.setOnClickListener(this);
        mFooter = (FrameLayout) view.findViewById(R.id.footer_layout);
        mFooter.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case matches the id of one of the four views given this fragment as listener in
        // onCreateView.
        switch (v.getId()) {
            case R.id.location:
                // Before onMapReady there is no map to move; onMapReady places the marker then.
                if (mGoogleMap != null) {
                    moveCameraToMuseum(true);
                }
                break;
            case R.id.phone:
                //get String from xml.
                TextView txtView = (TextView) getView().findViewById(R.id.phone_txt);
                // ACTION_DIAL opens the dialer with the shown number filled in; the user still has
                // to place the call.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txtView.getText()));
                startActivity(intentPhone);
                break;
            case R.id.email:
                //get String from xml.
                TextView email_txt = (TextView) getView().findViewById(R.id.email_txt);
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.setData(Uri.parse("mailto:"));
                email.setType("text/plain");
                // The address is read from the email row's text and passed as a one-element array,
                // the form EXTRA_EMAIL expects.
                email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email_txt.getText().toString()});
                startActivity(email);
                break;
            case R.id.footer_layout:
                // The museum's site, as the other footers open.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL.MAIN)));
                break;
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored before moveCameraToMuseum runs, because that method reads mGoogleMap.
        mGoogleMap = googleMap;
        moveCameraToMuseum(false);
        // Bottom padding of 41dp moves the map's own controls and logo up by that much.
        googleMap.setPadding(0, 0, 0, dpToPx(41));

        Log.i("GoogleMap!!", "1");
    }

    private void moveCameraToMuseum(boolean animate) {
        LatLng artMuseum = new LatLng(-6.146624, 106.840163);
        // Adds a new marker on every call, so each location tap places another one at the same
        // point.
        mGoogleMap.addMarker(new MarkerOptions().position(artMuseum).title("Art1:Museum"));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(artMuseum)
                .zoom(15)
                .build();
        // onMapReady passes false to jump straight to the museum on first display; location taps
        // pass true to animate the move.
        if (animate) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else  {
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
