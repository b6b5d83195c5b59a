/*
 * Final step of the ticket purchase: it reads the purchase details from the hosting activity's
 * intent extras, posts them to the ticket server, records each venue's purchase locally, and shows
 * a tilted ticket picture plus one barcode per venue. onCreateView binds the views and draws the
 * picture. setDataBeforeShow must run after that, because it fills those views and starts the
 * request. The server's reply arrives later on the main thread. It turns each returned barcode
 * string into a CODE_128 image and picks the museum or gallery slot by which layout
 * setDataBeforeShow made visible. The link at the bottom opens the my-page screen with the same
 * extras.
 */
package com.dranoria.art1museum.controller.ticket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.mypage.MypageActivity;
import com.dranoria.art1museum.util.BarcodeGenerator;
import com.dranoria.art1museum.util.TicketCount;
import com.dranoria.art1museum.util.OneRequestQueue;
import com.facebook.FacebookSdk;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketBuyStep5Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Museum and gallery ticket blocks. setDataBeforeShow makes a block visible only when that
     * venue has a non-zero count, and the server reply reads the museum block's visibility to
     * decide where the first barcode goes.
     */
    private LinearLayout mMuseumTicketLayout;
    private LinearLayout mGalleryTicketLayout;

    /**
     * Texts filled in the museum branch; the four matching fields with suffix 2 below are filled
     * in the gallery branch.
     */
    private TextView tv_ticket_st5_date_desc;
    private TextView tv_ticket_st5_hours_desc;
    private TextView tv_ticket_st5_quantity_desc;
    private TextView tv_ticket_st5_quantity2_desc;

    private TextView tv_ticket_st5_date_desc2;
    private TextView tv_ticket_st5_hours_desc2;
    private TextView tv_ticket_st5_quantity_desc2;
    private TextView tv_ticket_st5_quantity2_desc2;

    /**
     * Barcode images and their spaced-out text, filled only from the server reply.
     */
    private ImageView mBarcodeMuseum;
    private ImageView mBarcodeGallery;
    private TextView mBarcodeMuseumNumber;
    private TextView mBarcodeGalleryNumber;
    /**
     * Bound to tv_ticket_mypage, the only view this fragment listens to for clicks.
     */
    private TextView mTicketContinue;
    private ImageView mTicketImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Binds every view field once; setDataBeforeShow and the reply handler both depend on these
     * references being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View containView = inflater.inflate(R.layout.fragment_ticket_buy_step5, container, false);
        mTicketImage = (ImageView) containView.findViewById(R.id.ticket_image);
        // Drawn as soon as the image view is found, since the picture does not depend on any
        // purchase data.
        setTicketImage();

        mMuseumTicketLayout = (LinearLayout) containView.findViewById(R.id.museum_ticket_layout);
        mGalleryTicketLayout = (LinearLayout) containView.findViewById(R.id.gallery_ticket_layout);

        tv_ticket_st5_date_desc = (TextView) containView.findViewById(R.id.tv_ticket_st5_date_desc);
        tv_ticket_st5_hours_desc = (TextView) containView.findViewById(R.id.tv_ticket_st5_hours_desc);
        tv_ticket_st5_quantity_desc = (TextView) containView.findViewById(R.id.tv_ticket_st5_quantity_desc);
        tv_ticket_st5_quantity2_desc = (TextView) containView.findViewById(R.id.tv_ticket_st5_quantity2_desc);

        tv_ticket_st5_date_desc2 = (TextView) containView.findViewById(R.id.tv_ticket_st5_date_desc2);
        tv_ticket_st5_hours_desc2 = (TextView) containView.findViewById(R.id.tv_ticket_st5_hours_desc2);
        tv_ticket_st5_quantity_desc2 = (TextView) containView.findViewById(R.id.tv_ticket_st5_quantity_desc2);
        tv_ticket_st5_quantity2_desc2 = (TextView) containView.findViewById(R.id.tv_ticket_st5_quantity2_desc2);
        mBarcodeMuseum = (ImageView)containView.findViewById(R.id.barcode_museum);
        mBarcodeGallery = (ImageView)containView.findViewById(R.id.barcode_gallery);
        mBarcodeMuseumNumber = (TextView) containView.findViewById(R.id.barcode_number_museum);
        mBarcodeGalleryNumber = (TextView) containView.findViewById(R.id.barcode_number_gallery);
        mTicketContinue = (TextView) containView.findViewById(R.id.tv_ticket_mypage);
        mTicketContinue.setOnClickListener(this);

        return containView;
    }


    /**
     * Renders the raw SVG ticket at 75 by 47 dp into an ARGB bitmap, then rotates it by -15
     * degrees, which is counter-clockwise on screen. If parsing fails the bitmap stays null, the
     * image view is left as it was, and only a log line is written.
     */
    private void setTicketImage(){
        Matrix matrix = new Matrix();
        matrix.postRotate(-15);

        Bitmap bitmapOrg = null;
        try {
            SVG svg = SVG.getFromResource(getActivity(), R.raw.m_ticket);
            // Sizing the document to the bitmap's size makes the whole drawing fit the canvas
            // instead of rendering at the SVG's own size.
            svg.setDocumentWidth(dpToPx(75));
            svg.setDocumentHeight(dpToPx(47));

            bitmapOrg = Bitmap.createBitmap(dpToPx(75), dpToPx(47),
                    Bitmap.Config.ARGB_8888);

            Canvas bmcanvas = new Canvas(bitmapOrg);
            svg.renderToCanvas(bmcanvas);

        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        if(bitmapOrg != null){
            Log.i("AdmissionFees", "bitmapOrg not null");
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapOrg, dpToPx(75), dpToPx(47), true);
            // createBitmap with a rotation matrix returns a larger bitmap that holds the tilted
            // corners: 75 by 47 turned 15 degrees needs about 85 by 65 of the same units.
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            mTicketImage.setImageBitmap(rotatedBitmap);
        }else {
            Log.i("AdmissionFees", "bitmapOrg null");
        }
    }

    /**
     * Reads the purchase from the activity's intent extras, sends it to the server, and stores and
     * shows each venue that has tickets. It needs the views bound by onCreateView. If the intent
     * has no extras, getExtras returns null and the first read fails.
     */
    public void setDataBeforeShow() {

        // mark the ticket count as changed after purchase
        TicketCount.isTicketCntChanged = true;

        Bundle mainBundle = getActivity().getIntent().getExtras();
        String date = mainBundle.getString("selected date");

        // The visit day sent to the server comes from the parcelable's calendar field c, formatted
        // as yyyy-MM-dd. The plain "selected date" string is used only for display and the local
        // record.
        SelectedDate selectedDate = mainBundle.getParcelable("sDate");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String selectedDateStr = dateFormat.format(selectedDate.c.getTime());

        String hours = mainBundle.getString("hours");
        int total_quantity = mainBundle.getInt("total quantity");
        int quantity1 = mainBundle.getInt("quantity1");
        int quantity2 = mainBundle.getInt("quantity2");
        int museum_quantity1 = mainBundle.getInt("museum_quantity1");
        int museum_quantity2 = mainBundle.getInt("museum_quantity2");
        int gallery_quantity1 = mainBundle.getInt("gallery_quantity1");
        int gallery_quantity2 = mainBundle.getInt("gallery_quantity2");

        int grand_total = mainBundle.getInt("grandtotal");

        String dbquantity1_title = mainBundle.getString("dbquantity");
        String dbquantity2_title = mainBundle.getString("dbquantity2");

        Log.d(this.getClass().getName(), "custom title = " + mainBundle);
        String payment_id = mainBundle.getString("payment_id");

        Intent intent = getActivity().getIntent();

        // Two names and two prices each for group 1 and group 2, read straight from the intent as
        // strings.
        String[] ticket_type1_name = new String[2];
        ticket_type1_name[0] = intent.getStringExtra("ticket_type1_1");
        ticket_type1_name[1] = intent.getStringExtra("ticket_type1_2");
        String[] ticket_type2_name = new String[2];
        ticket_type2_name[0] = intent.getStringExtra("ticket_type2_1");
        ticket_type2_name[1] = intent.getStringExtra("ticket_type2_2");
        String[] ticket_type1_price = new String[2];
        ticket_type1_price[0] = intent.getStringExtra("ticket_price1_1");
        ticket_type1_price[1] = intent.getStringExtra("ticket_price1_2");
        String[] ticket_type2_price = new String[2];
        ticket_type2_price[0] = intent.getStringExtra("ticket_price2_1");
        ticket_type2_price[1] = intent.getStringExtra("ticket_price2_2");

        //input values into database and send data through volley

        //서버로 보낼 데이터들
        //각각의 인풋은 ';_;' 로 끊긴다.

        AccountManager ac = AccountManager.getInstance();

        String eid;
        // Fixed event ids for the two groups, written in the same ';_;'-terminated form as the
        // other group fields.
        eid = "1;_;2;_;";
        String bid;
        bid = payment_id;
        String uid;
        uid = ac.getID();
        String goodName;
        // ';.;' ends each item and ';_;' ends each group, so the group order must match eid. For
        // example, names A and B, then C and D, give "A;.;B;.;;_;C;.;D;.;;_;".
        goodName = ticket_type1_name[0] + ";.;" + ticket_type1_name[1] + ";.;;_;" +
                ticket_type2_name[0] + ";.;" + ticket_type2_name[1] + ";.;;_;";

        Log.i("SendDataInfo", goodName);
        String goodPrice;
        goodPrice = ticket_type1_price[0] + ";.;" + ticket_type1_price[1] + ";.;;_;" +
                ticket_type2_price[0] + ";.;" + ticket_type2_price[1] + ";.;;_;";
        Log.i("SendDataInfo", goodPrice);

        String cntTicket;
        // Counts use the same layout, museum first and gallery second. Museum 2 and 1 with gallery
        // 0 and 3 give "2;.;1;.;;_;0;.;3;.;;_;".
        cntTicket = museum_quantity1 + ";.;" + museum_quantity2 + ";.;;_;" +
                gallery_quantity1 + ";.;" + gallery_quantity2 + ";.;;_;";
        Log.i("cntTicket", goodPrice);
        Log.i("cntTicketCnt", cntTicket);
        String tPrice;
        // The grand total is a whole number from the extras, sent as text alongside the separate
        // payment price and currency.
        tPrice = Integer.toString(grand_total);
        String pPrice;
        // The paypalPrice extra must be present: calling toString on a missing extra throws
        // NullPointerException before anything is sent.
        pPrice = intent.getStringExtra("paypalPrice").toString();
        Log.i("SendDataInfo", "pPrice: " + pPrice);
        String cCode;
        cCode = intent.getStringExtra("paypalCurrency");
        Log.i("SendDataInfo", "cCode: " + cCode);
        String eDate;
        eDate = selectedDateStr;
        String pymntmthd;
        pymntmthd = "P";
        String pStatus;
        pStatus = "P";

        Log.i("eDatePrint", eDate);

        // The request is only queued here. Volley delivers its reply later on the main thread,
        // after this method has finished setting the layout visibility below, and the reply
        // handler relies on that visibility.
        sendTicketData(eid, bid, uid, goodName, goodPrice, cntTicket, tPrice, pPrice, cCode, eDate, pymntmthd, pStatus);

        Log.i("TicketBuy5", "museum quantity1: " + museum_quantity1 + "  museum quantity2: " + museum_quantity2);

        // A venue counts as bought when either of its two counts is non-zero. With both counts
        // zero, its block stays as laid out and no local record is made.
        if (museum_quantity1 != 0 || museum_quantity2 != 0) {

            ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().inserData(dbquantity1_title, date, hours, total_quantity, museum_quantity1, museum_quantity2, 0);
            mMuseumTicketLayout.setVisibility(View.VISIBLE);
            tv_ticket_st5_date_desc.setText(date);
            tv_ticket_st5_hours_desc.setText(hours);
            // The view's current text serves as the format pattern, so the count fills a
            // placeholder in whatever text the view holds at that moment.
            tv_ticket_st5_quantity_desc.setText(String.format(tv_ticket_st5_quantity_desc.getText().toString(), museum_quantity1));
            tv_ticket_st5_quantity2_desc.setText(String.format(tv_ticket_st5_quantity2_desc.getText().toString(), museum_quantity2));
        }

        Log.i("TicketBuy5", "gallery quantity1: " + gallery_quantity1 + "  gallery quantity2: " + gallery_quantity2);

        if (gallery_quantity1 != 0 || gallery_quantity2 != 0) {
            ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().inserData(dbquantity2_title, date, hours, total_quantity, gallery_quantity1, gallery_quantity2, 0);
            mGalleryTicketLayout.setVisibility(View.VISIBLE);
            tv_ticket_st5_date_desc2.setText(date);
            tv_ticket_st5_hours_desc2.setText(hours);
            tv_ticket_st5_quantity_desc2.setText(String.format(tv_ticket_st5_quantity_desc2.getText().toString(), gallery_quantity1));
            tv_ticket_st5_quantity2_desc2.setText(String.format(tv_ticket_st5_quantity2_desc2.getText().toString(), gallery_quantity2));

        }

        Log.d(this.getClass().getName(), " insert check");

        tv_ticket_st5_date_desc.setText(date);
        tv_ticket_st5_hours_desc.setText(hours);
        tv_ticket_st5_quantity_desc.setText(String.format(tv_ticket_st5_quantity_desc.getText().toString(), quantity1));
        tv_ticket_st5_quantity2_desc.setText(String.format(tv_ticket_st5_quantity2_desc.getText().toString(), quantity2));

    }

    /**
     * Posts the twelve values as form fields named after the parameters. On success it expects a
     * JSON array whose objects carry e_date, tm_idx, cnt_tot and str_barcode. The try block wraps
     * the whole loop, so an error in one entry stops the entries after it from being drawn.
     */
    private void sendTicketData(final String eid, final String bid, final String uid, final String goodName, final String goodPrice,
                                final String cntTicket, final String tPrice, final String pPrice, final String cCode, final String eDate,
                                final String pymntmthd, final String pStatus) {

        RequestQueue queue = OneRequestQueue.newQueue(FacebookSdk.getApplicationContext());
        StringRequest sr = new StringRequest( Request.Method.POST, "https://www.ticketserver.example/apiMuseum/insPayinfo?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TicketSaveRes", response);
                        Log.i("SendTicketData", "RESPONSE: " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String e_date = jsonObject.getString("e_date");
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat barcodeDateFormat = new SimpleDateFormat("yyMMdd");
                                // e_date must be in yyyy-MM-dd form. It is rewritten as six
                                // digits, yyMMdd, and is only logged together with tm_idx and
                                // cnt_tot.
                                Date date = format.parse(e_date);
                                String barcode_date = barcodeDateFormat.format(date);
                                String tm_idx = jsonObject.getString("tm_idx");
                                String cnt_tot = jsonObject.getString("cnt_tot");
                                String barcodeNumber = jsonObject.getString("str_barcode");
                                Log.i("Barcode_Date", barcode_date + "_" + tm_idx + "_" + cnt_tot);

                                // Puts a space between characters for display, with none at the
                                // end: "1234" becomes "1 2 3 4".
                                StringBuilder refinedBarcodeNum = new StringBuilder();
                                for(int j = 0; j < barcodeNumber.length(); j++){
                                    if(j != barcodeNumber.length() - 1){
                                        refinedBarcodeNum.append(barcodeNumber.charAt(j) + " ");
                                    }else {
                                        refinedBarcodeNum.append(barcodeNumber.charAt(j));}
                                }
                                // Only events with tickets are answered: the museum's first, if it has any.
                                if(i == 0 && mMuseumTicketLayout.getVisibility() == View.VISIBLE){
                                    // The bitmap takes the view's current width and height, so the
                                    // view must already be laid out when the reply arrives.
                                    Bitmap barcode = BarcodeGenerator.encodeAsBitmap(barcodeNumber, BarcodeFormat.CODE_128,
                                            mBarcodeMuseum.getWidth(), mBarcodeMuseum.getHeight());
                                    mBarcodeMuseum.setImageBitmap(barcode);
                                    mBarcodeMuseumNumber.setText(refinedBarcodeNum.toString());
                                }else {
                                    Bitmap barcode = BarcodeGenerator.encodeAsBitmap(barcodeNumber, BarcodeFormat.CODE_128,
                                            mBarcodeGallery.getWidth(), mBarcodeGallery.getHeight());
                                    mBarcodeGallery.setImageBitmap(barcode);
                                    mBarcodeGalleryNumber.setText(refinedBarcodeNum.toString());
                                }
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }catch (ParseException e){
                            e.printStackTrace();
                        }catch (WriterException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Paid, but not stored: the user must know, as there is no barcode to show
                Toast.makeText(FacebookSdk.getApplicationContext(), "The ticket could not be saved, please contact the museum", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body. The keys are the field names
                // the server reads.
                Map<String,String> params = new HashMap<>();

                params.put("eid", eid);
                params.put("bid", bid);
                params.put("uid", uid);
                params.put("goodName", goodName);
                params.put("goodPrice", goodPrice);
                params.put("cntTicket", cntTicket);
                params.put("tPrice", tPrice);
                params.put("pPrice", pPrice);
                params.put("cCode", cCode);
                params.put("eDate", eDate);
                params.put("pymntmthd", pymntmthd);
                params.put("pStatus", pStatus);

                Log.i("HashMapInsert", "hashmap insert complete");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");

                return params;
            }
        };
        queue.add(sr);
    }
    /**
     * Opens my page and passes on every extra that the current activity's intent holds, so that
     * screen gets the same purchase data.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ticket_mypage:
                Intent intent = new Intent(getActivity(), MypageActivity.class);
                intent.putExtras(getActivity().getIntent().getExtras());
                startActivity(intent);
                break;
        }
    }

}
