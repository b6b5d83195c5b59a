/*
 * Shows admission prices fetched from a web service and offers a route into ticket purchase.
 * onCreateView binds eight price rows, renders a rotated ticket picture from an SVG resource,
 * embeds the current-exhibition list as a child fragment once, and starts TicketTypeTask. The task
 * fetches a JSON array off the main thread. It files each entry by ae_order into regular or
 * delegate slots indexed by ap_order, and writes them to this fragment's arrays, the shared
 * TicketTypePrice singleton and the host activity's intent extras. onPostExecute then formats the
 * prices into the rows on the UI thread. Tapping the ticketing row opens the purchase screen for a
 * logged-in user and the login screen otherwise.
 */
package com.dranoria.art1museum.controller.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.login.LoginDialog;
import com.dranoria.art1museum.controller.ticket.TicketBuyActivity;
import com.dranoria.art1museum.controller.ticket.TicketTypePrice;
import com.dranoria.art1museum.util.JsonStringFetchr;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionFeesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The type1 rows show entries with ae_order 1, and the type2 rows show all other entries. The
     * trailing 1 or 2 matches the entry's ap_order.
     */
    private TextView ticket_type1_name1;
    private TextView ticket_type1_name2;
    private TextView ticket_type2_name1;
    private TextView ticket_type2_name2;
    private TextView ticket_type1_price1;
    private TextView ticket_type1_price2;
    private TextView ticket_type2_price1;
    private TextView ticket_type2_price2;

    private RelativeLayout mGoToTicketing;
    private ImageView mTicketImage;

    /**
     * Each array has two slots, indexed by ap_order - 1. The background task writes them and
     * onPostExecute reads them.
     */
    private String[] CUSTOMER_TYPES;
    private String[] CUSTOMER_PRICES;
    private String[] DELEGATE_CUSTOMER_TYPES;
    private String[] DELEGATE_CUSTOMER_PRICES;
    /**
     * Overwritten by every JSON entry, so the last entry's code is the one shown next to all four
     * prices.
     */
    private String currencyCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arrays are allocated in onCreate rather than with the view, so they already exist
        // when onCreateView starts the task. They outlive a view rebuild, and the next task
        // overwrites their slots.
        CUSTOMER_TYPES = new String[2];
        CUSTOMER_PRICES = new String[2];
        DELEGATE_CUSTOMER_TYPES = new String[2];
        DELEGATE_CUSTOMER_PRICES = new String[2];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us_admission, container, false);

        ticket_type1_name1 = (TextView) view.findViewById(R.id.ticket_type1_name1);
        ticket_type1_name2 = (TextView) view.findViewById(R.id.ticket_type1_name2);
        ticket_type2_name1 = (TextView) view.findViewById(R.id.ticket_type2_name1);
        ticket_type2_name2 = (TextView) view.findViewById(R.id.ticket_type2_name2);
        ticket_type1_price1 = (TextView) view.findViewById(R.id.ticket_type1_price1);
        ticket_type1_price2 = (TextView) view.findViewById(R.id.ticket_type1_price2);
        ticket_type2_price1 = (TextView) view.findViewById(R.id.ticket_type2_price1);
        ticket_type2_price2 = (TextView) view.findViewById(R.id.ticket_type2_price2);

        mTicketImage = (ImageView) view.findViewById(R.id.ticket_image);
        // mTicketImage must be assigned first because setTicketImage writes into it.
        setTicketImage();

        FragmentManager fm = getChildFragmentManager();
        Fragment fragmentExhibition = fm.findFragmentById(R.id.current_exhibitions_list);
        // The child fragment manager restores its children after recreation. Without this lookup,
        // a second exhibition list would be added to the same container.
        if (fragmentExhibition == null) {
            fm.beginTransaction().add(R.id.current_exhibitions_list, new CurrentExListFragment()).commit();
        }

        mGoToTicketing = (RelativeLayout) view.findViewById(R.id.go_to_ticketing);
        mGoToTicketing.setOnClickListener(this);

        // A new fetch starts every time the view is created.
        new TicketTypeTask().execute();
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_to_ticketing:
                Intent intent;
                AccountManager ac = AccountManager.getInstance();
                // The login state alone decides whether the tap leads to purchase or to login.
                if (ac.isLogin()) {
                    intent = new Intent(getActivity(), TicketBuyActivity.class);
                    // If TicketBuyActivity is already in the task, the activities above it are
                    // finished and that instance receives the intent instead of a new copy being
                    // created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    Toast.makeText(getActivity(), "Please log in to purchase tickets", Toast.LENGTH_SHORT).show();
                    intent = new Intent(getActivity(), LoginDialog.class);
                    // SINGLE_TOP reuses the login screen only when it is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the price fetch and parse in doInBackground, then updates the views in onPostExecute on
     * the UI thread. Both steps use the enclosing fragment's arrays.
     */
    private class TicketTypeTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made, while the fragment has its activity.
        private final Intent mIntent = getActivity().getIntent();

        @Override
        protected Void doInBackground(Void... params) {
            String url = "http://www.tickets.example/apiMuseum/priceInfo?fcid=60000001";

            TicketTypePrice ticketTypePrice = TicketTypePrice.getInstance();

            try {
                String jsonString = new JsonStringFetchr().getUrlString(url);
                JSONArray jsonArray = new JSONArray(jsonString);

                // Example: an entry with ae_order 1 and ap_order 2 fills CUSTOMER_TYPES[1] and
                // CUSTOMER_PRICES[1]. An entry with ae_order 2, or any value other than 1, with
                // ap_order 1 fills the delegate slots at index 0.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getInt and getString throw JSONException when a field is absent, and that
                    // ends the whole loop in the catch below.
                    Log.i("JSONObject!", "" + jsonObject.getInt("ap_idx"));
                    Log.i("JSONObject!", "" + jsonObject.getString("price_name"));
                    Log.i("JSONObject!", "" + jsonObject.getString("price_type"));
                    Log.i("JSONObject!", "" + jsonObject.getInt("ap_price"));
                    Log.i("JSONObject!", "" + jsonObject.getString("currency_ISO_code"));
                    Log.i("JSONObject!", "" + jsonObject.getInt("ae_order"));
                    Log.i("JSONObject!", "" + jsonObject.getInt("ap_order"));

                    currencyCode = jsonObject.getString("currency_ISO_code");
                    int ae_order = jsonObject.getInt("ae_order");
                    int ap_order = jsonObject.getInt("ap_order");

                    if (ae_order == 1) {
                        CUSTOMER_TYPES[ap_order - 1] = jsonObject.getString("price_name");
                        ticketTypePrice.getCUSTOMER_TYPES()[ap_order - 1] = jsonObject.getString("price_name");

                        // The fragment keeps the price rebuilt from the integer, which
                        // onPostExecute later reads with Integer.parseInt. The singleton receives
                        // getString's form of the same field.
                        CUSTOMER_PRICES[ap_order - 1] = Integer.toString(jsonObject.getInt("ap_price"));
                        ticketTypePrice.getCUSTOMER_PRICES()[ap_order - 1] = jsonObject.getString("ap_price");
                    } else {
                        DELEGATE_CUSTOMER_TYPES[ap_order - 1] = jsonObject.getString("price_name");
                        ticketTypePrice.getDELEGATE_CUSTOMER_TYPES()[ap_order - 1] = jsonObject.getString("price_name");

                        DELEGATE_CUSTOMER_PRICES[ap_order - 1] = Integer.toString(jsonObject.getInt("ap_price"));
                        ticketTypePrice.getDELEGATE_CUSTOMER_PRICES()[ap_order - 1] = jsonObject.getString("ap_price");
                    }
                }

                // These extras are reached only when the entire array parsed without an exception.
                // After that, later reads of the activity's intent carry the names and prices.
                final Intent intent = mIntent;
                intent.putExtra("ticket_type1_1", CUSTOMER_TYPES[0]);
                intent.putExtra("ticket_type1_2", CUSTOMER_TYPES[1]);
                intent.putExtra("ticket_type2_1", DELEGATE_CUSTOMER_TYPES[0]);
                intent.putExtra("ticket_type2_2", DELEGATE_CUSTOMER_TYPES[1]);
                intent.putExtra("ticket_price1_1", CUSTOMER_PRICES[0]);
                intent.putExtra("ticket_price1_2", CUSTOMER_PRICES[1]);
                intent.putExtra("ticket_price2_1", DELEGATE_CUSTOMER_PRICES[0]);
                intent.putExtra("ticket_price2_2", DELEGATE_CUSTOMER_PRICES[1]);

            } catch (JSONException je) {
                // After a failure, slots filled before the error keep their values and the rest
                // stay null, so onPostExecute's null check decides whether anything is shown.
                Log.e("CurrencyFetchr", "Failed to parse JSON", je);
            } catch (IOException ioe) {
                Log.e("CurrencyFetchr", "Failed to fetch items", ioe);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed or partial fetch leaves price slots empty; the rows then keep their text.
            if (Arrays.asList(CUSTOMER_PRICES[0], CUSTOMER_PRICES[1], DELEGATE_CUSTOMER_PRICES[0], DELEGATE_CUSTOMER_PRICES[1]).contains(null)) {
                return;
            }
            // Groups thousands with commas. For example, a price of 15000 with code KRW displays
            // as "15,000 KRW".
            DecimalFormat formatter = new DecimalFormat("#,###");

            ticket_type1_name1.setText(CUSTOMER_TYPES[0]);
            ticket_type1_name2.setText(CUSTOMER_TYPES[1]);
            ticket_type1_price1.setText(formatter.format(Integer.parseInt(CUSTOMER_PRICES[0])) + " " + currencyCode);
            ticket_type1_price2.setText(formatter.format(Integer.parseInt(CUSTOMER_PRICES[1])) + " " + currencyCode);

            ticket_type2_name1.setText(DELEGATE_CUSTOMER_TYPES[0]);
            ticket_type2_name2.setText(DELEGATE_CUSTOMER_TYPES[1]);
            ticket_type2_price1.setText(formatter.format(Integer.parseInt(DELEGATE_CUSTOMER_PRICES[0])) + " " + currencyCode);
            ticket_type2_price2.setText(formatter.format(Integer.parseInt(DELEGATE_CUSTOMER_PRICES[1])) + " " + currencyCode);
        }
    }

    /**
     * Renders the ticket SVG into a 75 by 47 dp bitmap, tilts it 15 degrees, and sets it on
     * mTicketImage. If parsing fails, the image view is left untouched.
     */
    private void setTicketImage() {
        Matrix matrix = new Matrix();
        // A negative angle turns the picture counter-clockwise on screen.
        matrix.postRotate(-15);

        Bitmap bitmapOrg = null;
        try {
            SVG svg = SVG.getFromResource(getActivity(), R.raw.m_ticket);

            // The SVG document is given the same pixel size as the target bitmap, so the drawing
            // fills the canvas exactly.
            svg.setDocumentWidth(dpToPx(75));
            svg.setDocumentHeight(dpToPx(47));

            // ARGB_8888 keeps an alpha channel, so the corners left uncovered after rotation stay
            // transparent.
            bitmapOrg = Bitmap.createBitmap(dpToPx(75), dpToPx(47), Bitmap.Config.ARGB_8888);
            Canvas bmcanvas = new Canvas(bitmapOrg);
            svg.renderToCanvas(bmcanvas);
        } catch (SVGParseException e) {
            e.printStackTrace();
        }

        if (bitmapOrg != null) {
            Log.i("AdmissionFees", "bitmapOrg not null");
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapOrg, dpToPx(75), dpToPx(47), true);
            // When a matrix is applied, createBitmap returns a bitmap sized to the rotated bounds,
            // which is larger than 75 by 47 dp. The true flag filters the edges smoothly.
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            mTicketImage.setImageBitmap(rotatedBitmap);
        } else Log.i("AdmissionFees", "bitmapOrg null");
    }
}
