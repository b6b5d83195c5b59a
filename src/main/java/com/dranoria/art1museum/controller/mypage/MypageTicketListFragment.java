/*
 * Shows the signed-in user's paid tickets as a paged list and lets the user cancel one. onCreate
 * requests page 1, and each server response appends tickets to listItems. The adapter wraps that
 * same list, so notifyDataSetChanged is all the screen needs after a change. Tapping a row opens
 * the detail screen; tapping its delete button stores the item and position in mDelItem and pos,
 * then asks for confirmation. A confirmed cancel is posted to the server and, on success, the row
 * slides out while the animation listener removes it from the list.
 */
package com.dranoria.art1museum.controller.mypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.ticket.TicketBuyActivity;
import com.dranoria.art1museum.util.BarcodeGenerator;
import com.dranoria.art1museum.util.TicketCount;
import com.dranoria.art1museum.util.OneRequestQueue;
import com.facebook.FacebookSdk;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row clicks are handled by MyPageTicketHolder; this listener only serves the see-more button
 * wired in onCreateView.
 */
public class MypageTicketListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mTicketRecyclerView;
    private ListViewAdapter mAdapter;
    private AccountManager mAC;
    private RelativeLayout mSeeMoreBtn;
    /**
     * One-based page number of the last page requested; the see-more button pre-increments it, and
     * a failed load moves it back one.
     */
    private int currentPage = 1;
    private int cntPerPage = 5;
    /**
     * The single backing list shared with the adapter; every append or removal must be followed by
     * an adapter notify for the screen to match.
     */
    private ArrayList<MyPageTicketItem> listItems = new ArrayList<>();
    /**
     * Ticket picked through a row's delete button, held until the confirmation dialog's Yes button
     * passes it to cancelTicket.
     */
    private MyPageTicketItem mDelItem;
    private String customTypes;
    private int totalQuantity;
    private String selectedDate;
    SimpleDateFormat mSDF = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH);
    private Calendar c;
    private Animation animation;
    /**
     * Adapter position of the row being cancelled, set in the holder's click handler and read
     * later, when the cancel response arrives and when the slide-out animation ends.
     */
    private int pos;
    private AlertDialog.Builder builder;

    // for demo only
    private String[] demo_customTypes = {"Adults(I), Adults(D)",
            "Adults(I), Children(I)",
            "Tourist(D)",
            "Tourist(I)"};
    private int[] demo_totalQuantity = {4, 6, 2, 20};
    private String[] demo_selectedDate = {"Friday, June 10, 2016",
            "Monday, May 2, 2016",
            "Tuesday, January 12, 2016",
            "Thursday, August 13, 2015"};

    /**
     * Runs each time the fragment returns to the foreground, which is when a change made on the
     * detail screen can be applied.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Remove the ticket whose id was passed in the activity's intent
        Intent intent = getActivity().getIntent();
        // An id of 0 means the intent carries no changed ticket, so nothing is removed.
        int ticket_id = intent.getIntExtra(MypageTicketDetailActivity.TICKET_CHANGED_ID, 0);

        if (ticket_id != 0) {
            Iterator<MyPageTicketItem> iter = listItems.iterator();

            // Only the first ticket whose tm_idx matches is removed; the loop breaks there, and
            // the iterator's remove keeps the traversal valid while deleting.
            while (iter.hasNext()) {
                MyPageTicketItem item = iter.next();
                if (item.getTm_idx() == ticket_id) {
                    iter.remove();
                    break;
                }
            }

            // This runs after onCreateView, so mAdapter already exists; the whole list is redrawn
            // because the removed index is not tracked.
            mAdapter.notifyDataSetChanged();
            Log.i("OnResumeList", "notifyDataSetChanged");
        }
        Log.i("OnResumeList", "onResume");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account's id serves both as the request's uid and as the filter on returned rows in
        // getPurchaseData.
        mAC = AccountManager.getInstance();

        // Get ticket data from server
        getPurchaseData(mAC.getID(), currentPage, cntPerPage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request started in onCreate may still be in flight here, so the list starts empty
        // and fills when the response arrives.
        View view = inflater.inflate(R.layout.fragment_mypage_ticket_list, container, false);

        mTicketRecyclerView = (RecyclerView) view.findViewById(R.id.mypage_recycler_view);
        mTicketRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateUI();

        mSeeMoreBtn = (RelativeLayout) view.findViewById(R.id.see_more_btn);
        mSeeMoreBtn.setOnClickListener(this);

        // A single animation object shared by all rows; its end listener removes whatever index
        // pos holds at that moment.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits until the slide-out finishes, so the row stays visible while it
                // animates.
                listItems.remove(pos);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Set up the alert dialog for ticket cancel
        builder = new AlertDialog.Builder(getActivity());
        // The builder is kept and a fresh dialog is created from it on each delete tap, so one
        // setup serves every row.
        builder.setMessage("Are you sure you want to cancel the ticket?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The ticket is the server's: it is cancelled there, as the detail screen
                        // does, and then its row slides out.
                        cancelTicket(mDelItem);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        return view;
    }

    /**
     * The adapter keeps a reference to listItems rather than a copy, so later appends and removals
     * show after a notify.
     */
    private void updateUI() {
        mAdapter = new ListViewAdapter(listItems);
        mTicketRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Loads one page of paid tickets and appends it to listItems; pages accumulate, so page 2 adds
     * rows after page 1's rows.
     */
    public void getPurchaseData(final String userId, final int page, int cnt) {

        // Numbers are turned into strings here and captured by getParams, which Volley calls when
        // it builds the form body.
        String pageno = Integer.toString(page);
        String pagecnt = Integer.toString(cnt);
        RequestQueue queue = OneRequestQueue.newQueue(FacebookSdk.getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.ticket-server.example/apiMuseum/viewPayinfo?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TicketSaveRes", response);
                Log.i("SendTicketData", "RESPONSE: " + response);

                try {
                    // The response is expected as a two-element JSON array: index 0 holds the
                    // ticket rows and index 1 an object with fieldCount.
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject jsonField = jsonArray.getJSONObject(1);
                    // The value is discarded, but a missing array element or field throws
                    // JSONException here, which abandons the whole page before any row is added.
                    jsonField.getInt("fieldCount");

                    JSONArray ticketJsonArray = jsonArray.getJSONArray(0);

                    for (int i = 0; i < ticketJsonArray.length(); ++i) {
                        JSONObject ticketJson = ticketJsonArray.getJSONObject(i);

                        // Rows whose user_id differs from the signed-in account are skipped.
                        if (ticketJson.getString("user_id").equals(mAC.getID())) {
                            Log.i("cnt_ticket_num", ticketJson.getString("cnt_ticket"));

                            MyPageTicketItem ticketItem = new MyPageTicketItem();
                            ticketItem.setTm_idx(ticketJson.getInt("tm_idx"));
                            ticketItem.setAe_idx(ticketJson.getInt("ae_idx"));

                            // Only ae_idx 1 and 2 map to a title; any other value leaves
                            // customTypes unset.
                            if (ticketItem.getAe_idx() == 1) {
                                ticketItem.setCustomTypes(TicketBuyActivity.MUSEUM_TICKET);
                            } else if (ticketItem.getAe_idx() == 2) {
                                ticketItem.setCustomTypes(TicketBuyActivity.GALLERY_TICKET);
                            }
                            ticketItem.setB_idx(ticketJson.getString("b_idx"));

                            ticketItem.setSelectedDate(ticketJson.getString("e_date"));
                            ticketItem.setPymnt_mthd(ticketJson.getString("pymnt_mthd"));
                            ticketItem.setPay_status(ticketJson.getString("pay_status"));

                            ticketItem.setBarcode(ticketJson.getString("str_barcode"));
                            // Only the exact flag "F" counts as unused; any other value, including
                            // an empty one, marks the ticket used.
                            if (ticketJson.getString("used_flag").equals("F")) {
                                ticketItem.setUsed(0);      // 0 : enable
                            } else {
                                ticketItem.setUsed(1);      // 1 : disable
                            }

                            // Divide goodname values per type by delimiter(;_)
                            StringTokenizer st;
                            String delimiter = ";_";
                            ticketItem.setGood_name(ticketJson.getString("good_name"));
                            Log.i("TICKETGOODNAME", ticketJson.getString("good_name"));

                            // StringTokenizer treats each character of ";_" as a separate
                            // delimiter, so "Adults;_Children" gives "Adults" and "Children", and
                            // an underscore inside a name would also split it.
                            st = new StringTokenizer(ticketItem.getGood_name(), delimiter);
                            if (st.hasMoreElements()) {
                                ticketItem.setTicket_type1_name(st.nextToken());
                            }
                            if (st.hasMoreElements()) {
                                ticketItem.setTicket_type2_name(st.nextToken());
                            }

                            // Divide quantity values per type by delimiter(;_)
                            ticketItem.setCnt_ticket(ticketJson.getString("cnt_ticket"));
                            Log.i("TICKETGOODNAME", ticketJson.getString("cnt_ticket"));

                            // For example, "2;_3" sets type1 to 2 and type2 to 3, while "4" sets
                            // only type1. A non-numeric token throws NumberFormatException, which
                            // the JSONException catch below does not handle.
                            st = new StringTokenizer(ticketItem.getCnt_ticket(), delimiter);
                            if (st.hasMoreElements()) {
                                ticketItem.setTicket_type1(Integer.parseInt(st.nextToken()));
                            }
                            if (st.hasMoreElements()) {
                                ticketItem.setTicket_type2(Integer.parseInt(st.nextToken()));
                            }

                            // Only tickets with a nonzero count in either type are listed.
                            if (ticketItem.getTicket_type1() != 0 || ticketItem.getTicket_type2() != 0) {
                                listItems.add(ticketItem);
                            }
                        }
                    }

                    // Runs only when the whole page parses. If a JSONException stops the loop
                    // partway, rows already appended stay in listItems without a notify.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page did not come: the next see-more tap asks for it again
                currentPage = page - 1;
                Toast.makeText(FacebookSdk.getApplicationContext(), "The tickets could not be loaded", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fcid", URL.ART1_MUSEUM_FCID);
                params.put("uid", userId);
                // "P" asks the server for paid tickets; cancelTicket posts "C" to the modify
                // endpoint.
                params.put("pStatus", "P");
                params.put("pageno", pageno);
                params.put("pagecnt", pagecnt);

                Log.i("HashMapInsert", "hashmap insert complete");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The form content type matches the key-value body that getParams supplies.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        queue.add(sr);
    }

    /**
     * Asks the server to mark the ticket cancelled, then removes its row only if the response
     * confirms it; any failure leaves the list unchanged and shows a toast.
     */
    private void cancelTicket(final MyPageTicketItem item) {
        // The event date is formatted once, up front, as year-month-day, for example 2016-06-10,
        // and reused by getParams.
        final String eDate = new SimpleDateFormat("yyyy-MM-dd").format(item.getDate());
        RequestQueue queue = OneRequestQueue.newQueue(FacebookSdk.getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.ticket-server.example/apiMuseum/modPayinfo?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("SendTicketData", "RESPONSE: " + response);

                // Success is judged by the detail screen's isCancelled, so both screens read the
                // response the same way.
                if (!MypageTicketDetailActivity.isCancelled(response)) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "The ticket could not be cancelled", Toast.LENGTH_LONG).show();
                    return;
                }

                // Raises the shared flag so other screens that show ticket counts know the count
                // has changed.
                TicketCount.isTicketCntChanged = true;
                // The row at pos slides out and its listener removes it from listItems; a row
                // scrolled away meanwhile just goes.
                RecyclerView.ViewHolder row = mTicketRecyclerView.findViewHolderForAdapterPosition(pos);
                if (row != null) {
                    row.itemView.startAnimation(animation);
                } else {
                    listItems.remove(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "The ticket could not be cancelled", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The event index is sent with a trailing ";_;", for example "1;_;" for ae_idx 1.
                params.put("eid", item.getAe_idx() + ";_;");
                params.put("bid", item.getB_idx());
                params.put("uid", mAC.getID());
                params.put("eDate", eDate);
                // "C" marks the payment as cancelled; getPurchaseData queries with "P".
                params.put("pStatus", "C");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        queue.add(sr);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.see_more_btn:
                Log.i("SeeMoreBtnPre", "heeeere");
                // currentPage is advanced before the call, so the request asks for the next page.
                // The error listener moves it back if the load fails.
                getPurchaseData(mAC.getID(), ++currentPage, cntPerPage);
        }
    }

    /**
     * Inflates one listview_mypage_ticket row per item and binds it from the shared list; the item
     * count follows listItems directly.
     */
    private class ListViewAdapter extends RecyclerView.Adapter<MypageTicketListFragment.MyPageTicketHolder> {
        private List<MyPageTicketItem> mItems;

        public ListViewAdapter(List<MyPageTicketItem> items) {
            mItems = items;
        }

        @Override
        public MypageTicketListFragment.MyPageTicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.listview_mypage_ticket, parent, false);
            return new MypageTicketListFragment.MyPageTicketHolder(view);
        }

        @Override
        public void onBindViewHolder(MypageTicketListFragment.MyPageTicketHolder holder, int position) {
            MyPageTicketItem item = mItems.get(position);
            holder.bindItem(item);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * Holds one row's views. A tap on the whole row opens the detail screen, while the delete icon
     * starts a cancel; both are routed through onClick below.
     */
    private class MyPageTicketHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private MyPageTicketItem mItem;
        private TextView tv_lv_mypage_title;
        private TextView ticket_type1_name;
        private TextView ticket_type2_name;
        private TextView tv_lv_mypage_target;
        private TextView tv_lv_mypage_target2;
        private TextView tv_lv_mypage_date;
        private TextView tv_lv_mypage_ticket_count;
        private RelativeLayout layout_enable;
        private TextView tv_lv_mypage_audio_guide_g;

        private ImageView delete_used_btn;
        private ImageView barcode_image;
        private TextView barcode_text;

        public MyPageTicketHolder(View itemView) {
            super(itemView);

            layout_enable = (RelativeLayout) itemView.findViewById(R.id.ll_lv_mypage_enable);
            ticket_type1_name = (TextView) itemView.findViewById(R.id.ticket_type1_name);
            ticket_type2_name = (TextView) itemView.findViewById(R.id.ticket_type2_name);
            tv_lv_mypage_title = (TextView) itemView.findViewById(R.id.tv_lv_mypage_title);
            tv_lv_mypage_target = (TextView) itemView.findViewById(R.id.tv_lv_mypage_target);
            tv_lv_mypage_target2 = (TextView) itemView.findViewById(R.id.tv_lv_mypage_target2);
            tv_lv_mypage_date = (TextView) itemView.findViewById(R.id.tv_lv_mypage_date);
            tv_lv_mypage_ticket_count = (TextView) itemView.findViewById(R.id.tv_lv_mypage_ticket_count);

            delete_used_btn = (ImageView) itemView.findViewById(R.id.delete_used);
            barcode_image = (ImageView) itemView.findViewById(R.id.barcode_image);
            barcode_text = (TextView) itemView.findViewById(R.id.barcode_text);

            // The whole row is clickable, and its id falls to the default branch of onClick.
            itemView.setOnClickListener(this);
        }

        public void bindItem(MyPageTicketItem item) {
            mItem = item;

            tv_lv_mypage_title.setText(item.getCustomTypes());
            // A trailing space keeps each type name apart from its count shown in the next view.
            ticket_type1_name.setText(item.getTicket_type1_name() + " ");
            ticket_type2_name.setText(item.getTicket_type2_name() + " ");
            tv_lv_mypage_target.setText(Integer.toString(item.getTicket_type1()));
            tv_lv_mypage_target2.setText(Integer.toString(item.getTicket_type2()));

            tv_lv_mypage_date.setText(item.getSelectedDate());
            // The total shown is the sum of both type counts, for example 2 + 3 gives 5.
            tv_lv_mypage_ticket_count.setText(Integer.toString(item.getTicket_type1() + item.getTicket_type2()));

            // The delete listener is set on each bind, so a recycled row always points at its
            // current mItem.
            delete_used_btn.setOnClickListener(this);

            int used = mItem.getUsed();
            Log.i("WhatisUsed", "used: " + used);
            // Set used/enable
            if (used == 0) {
                // Set the state as enable
                layout_enable.setVisibility(View.GONE);
            } else {
                // Set the state as used
                layout_enable.setVisibility(View.VISIBLE);
            }

            // Create a barcode image from the ticket's barcode number
            try {
                // The barcode is drawn as CODE_128 at the image view's current width and height.
                // An encoding failure is only logged, and the image view keeps whatever it showed
                // before.
                Bitmap barcode_bitmap = BarcodeGenerator.encodeAsBitmap(item.getBarcode(), BarcodeFormat.CODE_128, barcode_image.getWidth(), barcode_image.getHeight());
                barcode_image.setImageBitmap(barcode_bitmap);
                Log.i("BarcodeImageSet", "here");
            } catch (WriterException e) {
                e.printStackTrace();
            }

            // Refine the form of barcode number
            StringBuilder refinedBarcodeNum = new StringBuilder();
            // A space is added after every digit except the last, so "12345" becomes "1 2 3 4 5";
            // an empty barcode gives empty text.
            for (int j = 0; j < item.getBarcode().length(); ++j) {
                if (j != item.getBarcode().length() - 1) {
                    refinedBarcodeNum.append(item.getBarcode().charAt(j) + " ");
                } else {
                    refinedBarcodeNum.append(item.getBarcode().charAt(j));
                }
            }

            barcode_text.setText(refinedBarcodeNum);
        }

        @Override
        public void onClick(View v) {
            // Every tap plays the click animation on the tapped view before it is acted on.
            v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
            switch (v.getId()) {
                case R.id.delete_used:
                    // The item and position are stored in fields because the dialog's Yes handler
                    // and the later cancel response read them, not this method.
                    mDelItem = mItem;
                    pos = getAdapterPosition();
                    AlertDialog alert = builder.create();
                    alert.setTitle("Cancel Ticket");
                    alert.show();
                    break;

                default:
                    // The detail screen gets the item itself, and its onResume handling may later
                    // remove the row through the intent id.
                    Intent intent = new Intent(getActivity(), MypageTicketDetailActivity.class);
                    intent.putExtra("_id", mItem.get_id());
                    intent.putExtra("ticket_object", mItem);
                    startActivity(intent);
                    break;
            }
        }
    }
}
