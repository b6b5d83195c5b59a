/*
 * Shows one purchased museum ticket passed in through the launching Intent and lets the user
 * cancel it. onCreate binds the views, then updateView2 reads the serialized ticket, draws its
 * CODE_128 barcode and quantities, and starts getMuseumTime, which fetches the opening hours for
 * the ticket date from the ticketing server. The cancel link is visible only while the ticket date
 * has not passed. Confirming the dialog posts a cancel request through cancelTicket, and
 * isCancelled judges the reply. On success the shared TicketCount flag is set and a second dialog
 * sends the user back to the My Page list with the changed ticket's id.
 */
package com.dranoria.art1museum.controller.mypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.URL;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.model.TicketItem;
import com.dranoria.art1museum.util.BarcodeGenerator;
import com.dranoria.art1museum.util.TicketCount;
import com.dranoria.art1museum.util.OneRequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the title-bar buttons and barcode image share one onClick;
 * the mTicket field set by updateView2 is the state that the date check, cancel request and return
 * intent all read.
 */
public class MypageTicketDetailActivity extends DrawerBaseActivity implements View.OnClickListener {

    public static final int TICKET_CANCELLED = 1;
    /**
     * Intent extra key under which the cancelled ticket's tm_idx is sent back to MypageActivity.
     */
    public static final String TICKET_CHANGED_ID = "TICKET_CHANGED_ID";

    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn, mBackBtn;
    private AlertDialog.Builder builder, builderComplete;
    private TextView mTicketName, mDateTextView, mHoursTextView, mQtyTextView, mQuantity1View, mQuantity2View, mBarcodeNumber, mCancelTicket;
    private ImageView mBarcode;
    /**
     * Set from the Intent by updateView2, so every use in onCreate and in the dialog listeners
     * must come after that call.
     */
    private MyPageTicketItem mTicket;
    private int _id, used;
    private TicketItem mTicketItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage_ticket_detail);

        // Custom Title Bar
        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("MY PAGE");

        // DrawerLayout Initializing Start
        initDrawer();

        // Custom Title Bar
        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);
        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        // These views must be bound before updateView2, which writes into them.
        mDateTextView = (TextView) findViewById(R.id.tv_ticket_st5_date_desc);
        mHoursTextView = (TextView) findViewById(R.id.tv_ticket_st5_hours_desc);
        mQuantity1View = (TextView) findViewById(R.id.tv_ticket_st5_quantity_desc);
        mQuantity2View = (TextView) findViewById(R.id.tv_ticket_st5_quantity2_desc);
        mTicketName = (TextView) findViewById(R.id.ticket_name);
        mBarcode = (ImageView) findViewById(R.id.barcode);
        mBarcode.setOnClickListener(this);
        mBarcodeNumber = (TextView) findViewById(R.id.barcode_number);
        mCancelTicket = (TextView) findViewById(R.id.send_email_btn);

        // Fills mTicket, which the date comparison below depends on.
        updateView2(getIntent());

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Date.compareTo returns -1, 0 or 1, so the link stays visible while now is before or
        // equal to the ticket time; a ticket for tomorrow gives -1 and shows it, one from
        // yesterday gives 1 and hides it.
        if (date.compareTo(mTicket.getDate()) != 1)
            mCancelTicket.setVisibility(View.VISIBLE);
        else
            mCancelTicket.setVisibility(View.GONE);

        /** 정보창 **/
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to cancel the ticket?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AccountManager ac = AccountManager.getInstance();
                        // Sends the cancellation with the ticket's ae_idx plus the fixed suffix
                        // ";_;" as eid, its b_idx, the signed-in user's id from AccountManager,
                        // and the ticket date.
                        cancelTicket(mTicket.getAe_idx() + ";_;", mTicket.getB_idx(), ac.getID(), mTicket.getDate());


                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Shown only after the server confirms the cancellation; it is not cancelable, so the user
        // must press Okay to leave.
        builderComplete = new AlertDialog.Builder(this);
        builderComplete.setCancelable(false)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(MypageTicketDetailActivity.this, MypageActivity.class);
                        intent.putExtra(TICKET_CHANGED_ID, mTicket.getTm_idx());
                        // REORDER_TO_FRONT brings an existing MypageActivity forward instead of
                        // stacking a new one, and finish() then removes this detail screen from
                        // the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    public void doDiscardTicket(View v) {
        // Uses the confirmation builder created in onCreate, so this must not run before onCreate
        // has finished.
        AlertDialog alert = builder.create();
        alert.setTitle("Cancel Ticket");
        alert.show();

    }


    public void updateView2(Intent intent) {
        _id = intent.getIntExtra("_id", 0);
        // The ticket_object extra is cast directly to MyPageTicketItem, so the caller must put
        // that type under this key.
        mTicket = (MyPageTicketItem) intent.getSerializableExtra("ticket_object");

        Log.i("quantities!!", "id: " + _id);

        String ticketName = mTicket.getCustomTypes();
        String date = mTicket.getSelectedDate();
        String quantity_type1 = mTicket.getTicket_type1_name();
        String quantity_type2 = mTicket.getTicket_type2_name();
        int quantity1 = mTicket.getTicket_type1();
        int quantity2 = mTicket.getTicket_type2();
        used = mTicket.getUsed();


        Bitmap bitmap = null;
        try {
            // Encodes the ticket's barcode string as CODE_128 at the image view's current size; a
            // WriterException skips both the image and the spaced digits below.
            bitmap = BarcodeGenerator.encodeAsBitmap(mTicket.getBarcode(), BarcodeFormat.CODE_128, mBarcode.getWidth(), mBarcode.getHeight());
            mBarcode.setImageBitmap(bitmap);

            StringBuilder refinedBarcodeNum = new StringBuilder();

            // Space out the barcode digits, without a trailing space after the last one
            for (int j = 0; j < mTicket.getBarcode().length(); j++) {
                if (j != mTicket.getBarcode().length() - 1) {
                    // For example "4821" becomes "4 8 2 1".
                    refinedBarcodeNum.append(mTicket.getBarcode().charAt(j) + " ");
                } else {
                    refinedBarcodeNum.append(mTicket.getBarcode().charAt(j));
                }
            }
            mBarcodeNumber.setText(refinedBarcodeNum);

        } catch (WriterException e) {
            e.printStackTrace();

        }


        Log.i("quantities!!", "quantity1: " + quantity1 + "   quantity2: " + quantity2);
        mDateTextView.setText(date);
        // Asynchronous: the hours text is filled in later by the server reply, after this method
        // has returned.
        getMuseumTime(mTicket.getDate());
        mQuantity1View.setText(quantity_type1 + " " + quantity1);
        mQuantity2View.setText(quantity_type2 + " " + quantity2);
        mTicketName.setText(ticketName);

    }

    @Override
    public void onClick(View v) {

        // Lets the drawer base class handle its own views before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.home_btn: {
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity by removing the activities above
                // it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            }
            default:
                break;
        }
    }

    private void getMuseumTime(final Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String sDate = format.format(date);

        RequestQueue queue = OneRequestQueue.newQueue(getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.POST, "http://www.ticketing.example/apiMuseum/eventDateChk?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TicketSaveRes", response);
                        Log.i("SendTicketData", "RESPONSE: " + response);
                        try {
                            // Only the first object of the returned array is read; an empty array
                            // or a missing field raises JSONException, and the hours text then
                            // stays as it was.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            String isAvailable = jsonObject.getString("chk1");

                            // Any chk1 value other than "T" shows Closed.
                            if (isAvailable.equals("T")) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                Date startTime = format.parse(jsonObject.getString("STT1"));
                                Date endTime = format.parse(jsonObject.getString("ETT1"));

                                // Converts 24-hour server times to 12-hour English text, e.g. STT1
                                // "09:30" and ETT1 "18:00" give "09:30 AM - 06:00 PM".
                                SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                String time = newFormat.format(startTime) + " - " + newFormat.format(endTime);
                                mHoursTextView.setText(time);
                            } else {
                                mHoursTextView.setText("Closed");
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

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("fcid", URL.ART1_MUSEUM_FCID);
                params.put("sDate", sDate);
                params.put("eid", "1");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        queue.add(sr);
    }


    /** The server answers modPayinfo with the rows it changed; none means the ticket was not cancelled. */
    static boolean isCancelled(String response) {
        try {
            // E.g. [{"affectedRows":1}] gives true and [{"affectedRows":0}] gives false, while an
            // empty array or a non-JSON reply throws JSONException and counts as not cancelled.
            return new JSONArray(response).getJSONObject(0).getInt("affectedRows") > 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void cancelTicket(final String eid, final String bid, final String uid, final Date eDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The cancel request carries only the day, formatted yyyy-MM-dd, so the time of day on the
        // ticket is dropped.
        final String f_eDate = format.format(eDate);


        RequestQueue queue = OneRequestQueue.newQueue(getApplicationContext());

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.ticketing.example/apiMuseum/modPayinfo?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TicketSaveRes", response);
                        Log.i("SendTicketData", "RESPONSE: " + response);

                        Log.i("SendTicketData", "RESPONSE: " + response);

                        // A zero-row or unreadable reply shows a toast and leaves the screen and
                        // TicketCount untouched.
                        if (!isCancelled(response)) {
                            Toast.makeText(getApplicationContext(), "The ticket could not be cancelled", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Marks the ticket count as changed in the shared static TicketCount state
                        // before the completion dialog appears.
                        TicketCount.isTicketCntChanged = true;
                        AlertDialog alert = builderComplete.create();
                        alert.setTitle("Ticket Cancelled");
                        // A screen the user has left while the server answered has no window for it
                        if (!isFinishing()) {
                            alert.show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors get the same toast as a zero-row reply, and no state is
                // changed.
                Toast.makeText(getApplicationContext(), "The ticket could not be cancelled", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eid", eid);
                params.put("bid", bid);
                params.put("uid", uid);
                params.put("eDate", f_eDate);
                params.put("pStatus", "C");
                Log.i("HashMapInsert", "hashmap insert complete");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        queue.add(sr);
    }

    /**
     * Posts the facility id and the given user id to cntTotalTicket and stores the cntTot value of
     * the first returned object in TicketCount.ticketCnt; JSON and network errors leave the stored
     * count unchanged.
     */
    public void setUserTicket(final String uid) {

        RequestQueue queue = OneRequestQueue.newQueue(getApplicationContext());

        StringRequest sr = new StringRequest(Request.Method.POST, "http://www.ticketing.example/apiMuseum/cntTotalTicket?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TicketSaveRes", response);
                        Log.i("SendTicketData", "RESPONSE: " + response);
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String ticketNum = jsonObject.getString("cntTot");
                            // cntTot arrives as a JSON string and is parsed to an int before it is
                            // stored.
                            TicketCount.ticketCnt = Integer.parseInt(ticketNum);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("fcid", URL.ART1_MUSEUM_FCID);
                params.put("uid", uid);
                Log.i("HashMapInsert", "hashmap insert complete");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        queue.add(sr);
    }
}
