/*
 * Lets the user pick the visit date for the first ticket-buying step: today, tomorrow, or any day
 * up to 90 days ahead from a date picker. When its view is built, one form POST for today's date
 * fills the today and tomorrow rows with their dates and hours, and makes a closed row
 * unclickable. Tapping a row checks its radio button, stores the day in mCurrentSelectedDay and
 * writes it into the hosting activity's intent extras. Tapping the pick row runs a background
 * fetch of the open and closed calendar, disables non-open days on the shared picker dialog, then
 * shows it; a chosen date triggers a request for that day's hours. Continue moves the activity to
 * the step-2 fragment once a date is held.
 */
package com.dranoria.art1museum.controller.ticket;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.URL;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.util.JsonStringFetchr;
import com.dranoria.art1museum.util.OneRequestQueue;
import com.facebook.FacebookSdk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket buy step 1, choose a date
 */

public class TicketBuyStep1Fragment extends BaseFragment
        implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Caps the picker's max date and the range scanned for disabled days; each counts from the
     * moment its code runs.
     */
    private static final int MAX_PICK_DAYS = 90;

    private DatePickerDialog mDatePickerDialog;
    private int mYear, mMonth, mDay;
    private Calendar mToday, mTomorrow;
    /**
     * Null means no date is chosen; setSelectedDay fills it and the picker task clears it, and
     * checkInput reads it.
     */
    private Calendar mCurrentSelectedDay;
    /**
     * Indexed by DAY_OF_WEEK - 1, so the resource array needs seven entries, Sunday first.
     */
    private String[] OPEN_HOUR_LIST;

    private AppCompatRadioButton mTodayButton, mTomarrowButton, mPickDayButton;
    private TextView mTodayHoursTV, mTomorrowHoursTV, mPickDayHoursTV;
    private LinearLayout mPickLayout, mTicketContinue, mTodayLayout, mTomorrowLayout;
    private LinearLayout mPickDayLayout;
    private TextView mTodayTV, mTomorrowTV, mPickDayTV;
    /**
     * English full-date pattern used for every row label and for the "selected date" extra.
     */
    SimpleDateFormat mSDF = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Today and tomorrow are captured once here with the current time of day, and the rows
        // keep these values for the fragment's lifetime.
        mToday = new GregorianCalendar();
        mYear = mToday.get(Calendar.YEAR);
        mMonth = mToday.get(Calendar.MONTH);
        mDay = mToday.get(Calendar.DAY_OF_MONTH);

        mTomorrow = new GregorianCalendar();
        mTomorrow.add(Calendar.DATE, 1);

        // Calendar.MONTH is zero-based, the same numbering the dialog later passes back as
        // monthOfYear to onDateSet.
        mDatePickerDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay);
        mDatePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        mDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        mDatePickerDialog.setMinDate(mToday);
        // The max date is now plus 90 days, so together with the min date the picker spans 91
        // days.
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_MONTH, MAX_PICK_DAYS);
        mDatePickerDialog.setMaxDate(max);
        OPEN_HOUR_LIST = getResources().getStringArray(R.array.museum_open_hours);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_buy_step1, container, false);

        // Both states get the same gray, so the circle's tint never changes with the checked
        // state.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked} // checked
                },
                new int[]{
                        Color.rgb(204, 204, 204), //unchecked
                        Color.rgb(204, 204, 204) //checked
                }
        );

        mTodayLayout =  (LinearLayout) v.findViewById(R.id.today_layout);
        mTomorrowLayout =  (LinearLayout) v.findViewById(R.id.tomorrow_layout);
        mPickLayout= (LinearLayout) v.findViewById(R.id.pick_layout);
        mTodayLayout.setOnClickListener(this);
        mTomorrowLayout.setOnClickListener(this);
        // These rows, not the radio buttons, take the taps; the buttons are made unclickable below
        // and only ever checked from code.
        mPickLayout.setOnClickListener(this);
        // Radio buttons
        mTodayButton = (AppCompatRadioButton) v.findViewById(R.id.rb_ticket_st1_today);
        mTomarrowButton = (AppCompatRadioButton) v.findViewById(R.id.rb_ticket_st1_tomorrow);
        mPickDayButton = (AppCompatRadioButton) v.findViewById(R.id.rb_ticket_st1_pick_day);
        // set gray color for radio buttons
        mTodayButton.setSupportButtonTintList(colorStateList);
        mTomarrowButton.setSupportButtonTintList(colorStateList);
        mPickDayButton.setSupportButtonTintList(colorStateList);
        mTodayButton.setClickable(false);
        mTomarrowButton.setClickable(false);
        mPickDayButton.setClickable(false);

        // Textviews
        mTodayTV = (TextView) v.findViewById(R.id.tv_ticket_today_date);
        mTodayHoursTV= (TextView) v.findViewById(R.id.tv_ticket_today_date_hours);
        mTomorrowTV = (TextView) v.findViewById(R.id.tv_ticket_tomo_date);
        mTomorrowHoursTV = (TextView) v.findViewById(R.id.tv_ticket_tomo_date_hours);

        mPickDayTV = (TextView) v.findViewById(R.id.tv_ticket_pick_date);
        mPickDayHoursTV = (TextView) v.findViewById(R.id.tv_ticket_pick_date_hours);

        mPickDayLayout = (LinearLayout) v.findViewById(R.id.ll_pick_date);

        // Continue button
        mTicketContinue = (LinearLayout) v.findViewById(R.id.ll_ticket_continue);
        mTicketContinue.setOnClickListener(this);

        // The listeners are set above before this request runs, so a closed day's
        // setClickable(false) in the response comes later and overrides the clickable state they
        // enabled.
        setTodayandTomorrowTime(1, mToday.getTime());


        return v;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_ticket_st1_tomorrow:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.today_layout:
                // Unchecking the other two first keeps exactly one of the three buttons checked.
                mTomarrowButton.setChecked(false);
                mPickDayButton.setChecked(false);
                mTodayButton.setChecked(true);
                setSelectedDay(mToday);
                break;
            case R.id.tomorrow_layout:
                mTodayButton.setChecked(false);
                mPickDayButton.setChecked(false);
                mTomarrowButton.setChecked(true);
                setSelectedDay(mTomorrow);
                break;
            case R.id.pick_layout:
                // A new task per tap, since an AsyncTask instance can run only once.
                new DatePickerTask().execute();
                break;
            case R.id.ll_ticket_continue:
                checkInput();
                break;
            default:
                break;
        }

    }

    /**
     * Compares year, month and day only, ignoring time of day; server dates parse to midnight
     * while the scanned days carry the current time, so a field-by-field match is needed.
     */
    private boolean containsCalendar(List<Calendar> calendars, Calendar calendar) {
        for (Calendar c : calendars) {
            if (c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    c.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    c.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true once it has switched to step 2 and false after showing the toast.
     */
    public boolean checkInput() {
        boolean ret = false;
        TicketBuyActivity parent = (TicketBuyActivity) getActivity();
        // After the pick row is tapped the task clears mCurrentSelectedDay, so the toast shows
        // until a date is set in the dialog, even though the pick button is checked.
        if (!mTodayButton.isChecked() && !mTomarrowButton.isChecked() && mCurrentSelectedDay == null) {
            Toast.makeText(getActivity(), "Choose a date to purchase tickets", Toast.LENGTH_SHORT).show();
        } else {
            // Switch to step 2
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(parent.getFragments()[0])
                    .show(parent.getFragments()[1])
                    .hide(parent.getFragments()[2])
                    .hide(parent.getFragments()[3])
                    .hide(parent.getFragments()[4])
                    .commit();
            parent.activateTab(TicketBuyActivity.STEP_2);
            ret = true;
        }

        return ret;
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // getInstance then set keeps the current time of day on the picked date, matching how
        // today and tomorrow are held.
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        mPickDayTV.setText(mSDF.format(c.getTime()));
        mPickDayLayout.setVisibility(View.VISIBLE);
        // The hours label is filled later by the network reply, while the selection is stored at
        // once.
        getMuseumTime(c.getTime());
        setSelectedDay(c);
    }

    private void getMuseumTime(final Date date) {
        // Send a POST request for the museum hours of the picked date
        // 1. Using a StringRequest Object
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The server expects yyyy-MM-dd for the picked day, formatted in the default locale.
        final String sDate = format.format(date);
        // The previous date's hours go, so a failed request leaves none rather than wrong ones.
        mPickDayHoursTV.setText("");

        RequestQueue queue = OneRequestQueue.newQueue(FacebookSdk.getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.POST,"http://www.museum-api.example/apiMuseum/eventDateChk?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.
                Log.i("TicketSaveRes",response);
                Log.i ("SendTicketData", "RESPONSE: " +response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first object is read; an empty array or missing key throws
                    // JSONException, which is caught and leaves the label empty.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // "T" is the open flag; any other value shows Closed.
                    if (jsonObject.getString("chk1").equals("T")) {
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm"); // 14:45 this is the one from server
                        // Only the hour and minute matter, since the parsed Date falls on the
                        // epoch day.
                        Date startTime = timeFormat.parse(jsonObject.getString("STT1"));
                        Date endTime = timeFormat.parse(jsonObject.getString("ETT1"));


                        // time conversion 14:45 to 02:45 PM
                        SimpleDateFormat toTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        String time;
                        // Example: STT1 "09:00" and ETT1 "18:30" give "09:00 AM - 06:30 PM".
                        time = toTimeFormat.format(startTime) + " - " + toTimeFormat.format(endTime);

                        mPickDayHoursTV.setText(time);


                    }
                    else {
                        mPickDayHoursTV.setText("Closed");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and the hours label stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-encoded body; this request always asks with eid "1".
                Map<String, String> params = new HashMap<String, String>();
                params.put("fcid", URL.ART1_MUSEUM_FCID);
                params.put("sDate", sDate);
                params.put("eid", "1");

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        queue.add(sr);
    }

    // Change day and time of parentActivity
    private void setSelectedDay(Calendar c) {
        // The shown row keeps the Calendar object passed in, so mCurrentSelectedDay is mToday or
        // mTomorrow itself after a row tap.
        mCurrentSelectedDay = c;
        String date = mSDF.format(c.getTime());
        // The stored hours come from the resource array by weekday, not from the server reply; a
        // Monday has DAY_OF_WEEK 2 and so takes index 1.
        String hours = OPEN_HOUR_LIST[c.get(Calendar.DAY_OF_WEEK)-1];
        // Needs the activity's intent to carry extras, since the bundle is used directly.
        Bundle mainBundle = getActivity().getIntent().getExtras();
        SelectedDate sDate = new SelectedDate();
        sDate.setC(c);
        mainBundle.putParcelable("sDate", sDate);
        mainBundle.putString("selected date", date);
        mainBundle.putString("hours", hours);
        // Writing the bundle back puts "sDate", "selected date" and "hours" on the intent, where
        // later steps can read them.
        getActivity().getIntent().putExtras(mainBundle);
    }

    private void setTodayandTomorrowTime(int eid, Date date) {
        // The server takes eid as a string parameter, so the int is converted once and captured
        // for getParams.
        final String f_eid = Integer.toString(eid);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String sDate = format.format(date);

        RequestQueue queue = OneRequestQueue.newQueue(FacebookSdk.getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.POST,"http://www.museum-api.example/apiMuseum/eventDateChk?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.
                Log.i("TicketSaveRes",response);
                Log.i ("SendTicketData", "RESPONSE: " +response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // All six keys are read before any label is set, so one missing key throws and
                    // leaves both date and hours labels blank.
                    String chk1 = jsonObject.getString("chk1");
                    String STT1 = jsonObject.getString("STT1");
                    String ETT1 = jsonObject.getString("ETT1");
                    String chk2 = jsonObject.getString("chk2");
                    String STT2 = jsonObject.getString("STT2");
                    String ETT2 = jsonObject.getString("ETT2");

                    String museum_hours = "Museum hours: ";

                    // The date labels are set only once a parsable reply arrives.
                    mTodayTV.setText(mSDF.format(mToday.getTime()));
                    mTomorrowTV.setText(mSDF.format(mTomorrow.getTime()));

                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm"); // 14:45 this is the one from server
                    SimpleDateFormat toTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    String time;

                    // The first pair of fields describes the requested day, today, and the second
                    // pair the next day.
                    if (chk1.equals("T")) {

                        Date startTime = timeFormat.parse(STT1);
                        Date endTime = timeFormat.parse(ETT1);

                        time = toTimeFormat.format(startTime) + " - " + toTimeFormat.format(endTime);

                        mTodayHoursTV.setText( museum_hours + time );
                    }
                    else {
                        mTodayHoursTV.setText("Closed");
                        // Turning the row unclickable stops onClick for it, so a closed today can
                        // never be selected.
                        mTodayLayout.setClickable(false);

                    }

                    if (chk2.equals("T")) {

                        Date startTime = timeFormat.parse(STT2);
                        Date endTime = timeFormat.parse(ETT2);

                        time = toTimeFormat.format(startTime) + " - " + toTimeFormat.format(endTime);

                        mTomorrowHoursTV.setText(museum_hours+ time);
                    }
                    else {
                        mTomorrowHoursTV.setText("Closed");
                        mTomorrowLayout.setClickable(false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fcid", URL.ART1_MUSEUM_FCID);
                params.put("eid", f_eid);
                params.put("sDate", sDate);


                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

        queue.add(sr);

    }

    private class DatePickerTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the background thread and read in onPostExecute on the main thread; stays
         * null when the fetch or parse fails.
         */
        JSONArray jsonArray;

        @Override
        protected Void doInBackground(Void... params) {

            Log.i("JSONObject!!","Here");

            String url = "http://www.museum-api.example/apiMuseum/eventDate?fcid=60000001";
            TicketTypePrice.getInstance();
            try {
                // Blocking network call, allowed here because doInBackground runs off the main
                // thread.
                String jsonString = new JsonStringFetchr().getUrlString(url);
                jsonArray = new JSONArray(jsonString);
                Log.i("ResponseAsync",jsonString);


            } catch (JSONException je) {
                Log.e("CurrencyFetchr", "Failed to parse JSON", je);
            } catch (IOException ioe) {
                Log.e("CurrencyFetchr", "Failed to fetch items", ioe);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Collects weekday flags from the leading W entries, then exact open and closed
                // dates from D entries, and builds the disabled list at the last entry.
                boolean isWeekFinished = false;
                boolean[] isDayOfWeekOpen = new boolean[7];
                // Provided by server, individuals open close
                List<Calendar> calendarOpen = new ArrayList<>();
                List<Calendar> calendarClose = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                // The null check lets a failed fetch skip the loop; the dialog is still shown
                // afterwards, with no days disabled in this run.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String open_type = jsonObject.getString("open_type");
                    String time_type = jsonObject.getString("time_type");
                    String e_date = jsonObject.getString("e_date");

                    int am_idx = jsonObject.getInt("am_idx") ;

                    // An entry with am_idx 2 stops the scan; if it comes before the last entry,
                    // the disabled days are not set in this run.
                    if (am_idx == 2) break;

                    // Leading weekly entries (time type W) mark which days of the week are open
                    if (!isWeekFinished) {
                        // The first non-W entry ends the weekly block for good; a later W entry
                        // then falls through and, not being D, adds nothing.
                        if (time_type.equals("W")) {
                            Log.i("isWeekFinished", "open type: " + open_type);
                            if (open_type.equals("O")) {
                                // For W entries e_date must be a weekday index 0 to 6, the same
                                // numbering as DAY_OF_WEEK - 1 below; other values throw unchecked
                                // exceptions that the catch blocks here don't cover.
                                isDayOfWeekOpen[Integer.parseInt(e_date)] = true;
                                Log.i("isWeekFinished", "e_date: " + e_date);

                            }
                            else {
                                isDayOfWeekOpen[Integer.parseInt(e_date)] = false;
                            }
                            // Skips the D handling and the last-entry check, so a W entry that is
                            // also the last one leaves the disabled days unset.
                            continue;
                        }
                        else isWeekFinished = true;
                    }

                    // If the time type is D, add the date to the open or closed dates.
                    if (time_type.equals("D")) {
                        Calendar cal = Calendar.getInstance();

                        // Parsed with yyyy-MM-dd, so each listed date sits at midnight.
                        Date date = format.parse(e_date);
                        cal.setTime(date);

                        // Open types other than O and C are ignored for dated entries.
                        if (open_type.equals("O")) {
                            calendarOpen.add(cal);
                        } else if (open_type.equals("C")) {
                            calendarClose.add(cal);
                        }

                    }

                    // setDisabledDays adds to the days already disabled, so only the list computed
                    // at the last entry is handed on.
                    if (i < jsonArray.length() - 1) continue;
                    List<Calendar> calendars = new ArrayList<>();

                    // Covers today through today + 90, the picker's last day, one day per step,
                    // each keeping the current time of day.
                    for (int j = 0; j <= MAX_PICK_DAYS; j++) {
                        // Each day is a fresh now plus j days, so the scan lines up with the
                        // picker's min and max dates.
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, j);
                        // A day stays enabled when its weekday is open or it is listed open,
                        // unless it is listed closed; a closed Monday listed in calendarOpen is
                        // enabled, while an open Sunday listed in calendarClose is disabled.
                        if ((isDayOfWeekOpen[cal.get(Calendar.DAY_OF_WEEK) - 1]
                                || containsCalendar(calendarOpen, cal))
                                && !containsCalendar(calendarClose, cal)) {
                            continue;
                        }
                        Log.i("isWeekFinished", "cal: " + (cal.get(Calendar.DAY_OF_WEEK) - 1));
                        calendars.add(cal);
                        Log.i("DATEHERE", cal.toString());
                    }

                    Log.i("DATEHERE", calendars.size() + "");


                    // Sizing the array to the list lets toArray fill it in place rather than
                    // allocate another.
                    Calendar[] calendarArr = new Calendar[calendars.size()];
                    calendarArr = calendars.toArray(calendarArr);
                    mDatePickerDialog.setDisabledDays(calendarArr);
                }

            } catch (JSONException je) {
                Log.e("CurrencyFetchr", "Failed to parse JSON", je);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, clearing any earlier row choice so only a date set
            // in the dialog counts as selected.
            mCurrentSelectedDay = null;
            mTodayButton.setChecked(false);
            mTomarrowButton.setChecked(false);
            mPickDayButton.setChecked(true);

            // Keeps the same dialog instance from being shown twice when the row is tapped again
            // while it is open, and shows none when the user has left the screen meanwhile.
            if(getActivity() != null && !mDatePickerDialog.isAdded()) {
                mDatePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }


        }
    }
}
