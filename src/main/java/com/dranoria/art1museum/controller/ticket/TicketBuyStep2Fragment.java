/*
 * Shows the second ticket-buying step: a list of individual and delegate ticket types, each with a
 * 0 to 10 quantity spinner, and a running grand total. Names and prices start from string
 * resources in onCreate. A background task started in onCreateView then fetches a JSON price list.
 * It overwrites entries by position both here and in the shared TicketTypePrice instance, and
 * copies the first two of each list into the activity intent. When the task finishes, one row is
 * built per type. Each spinner choice is stored in the activity intent's extras under a key made
 * from the type name's hash, and updatePrice, checkInput and the continue button read those same
 * extras back.
 */
package com.dranoria.art1museum.controller.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.PymntInfo;
import com.dranoria.art1museum.util.JsonStringFetchr;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketBuyStep2Fragment extends BaseFragment implements View.OnClickListener{
    /**
     * Unit text appended after each row's formatted price.
     */
    private String CURRENCY;
    /**
     * Individual ticket names, where index i pairs with CUSTOMER_PRICES[i]. Each name's hashCode,
     * as a string, is the extras key for that row's quantity. Entries may be replaced by server
     * values before any row is built.
     */
    private String[] CUSTOMER_TYPES;
    private String[] CUSTOMER_PRICES;
    /**
     * Delegate counterparts of the two arrays above; their extras keys are the name's hashCode
     * plus one.
     */
    private String[] DELEGATE_CUSTOMER_TYPES;
    private String[] DELEGATE_CUSTOMER_PRICES;
    /**
     * Spinner choices, where a row's selected position equals its quantity, so position 10 is the
     * upper limit the plus button respects.
     */
    private String[] QUANTITY;
    private View mView;
    private LayoutInflater mLayoutInflater;
    /**
     * Container for individual rows, filled only after the price fetch completes.
     */
    private ViewGroup mSelectTicketLayout;
    /**
     * Container for delegate rows, filled at the same time as the individual ones.
     */
    private ViewGroup mSelectDelegateTicketLayout;
    private TextView mGrandTotal;
    private PymntInfo pymntInfo;
    private LinearLayout mTicketContinue;
    /**
     * Result of the latest checkInput call; as a field it starts false and keeps its value between
     * calls.
     */
    private boolean checkTf;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults come from resources; the price arrays must hold plain decimal integers because
        // the row builder and updatePrice parse them with Integer.parseInt.
        CURRENCY= getResources().getString(R.string.currency);
        CUSTOMER_TYPES= getResources().getStringArray(R.array.buy_ticket_individual_object_list);
        CUSTOMER_PRICES= getResources().getStringArray(R.array.buy_ticket_individual_fee_list);
        DELEGATE_CUSTOMER_TYPES= getResources().getStringArray(R.array.buy_ticket_delegate_object_list);
        DELEGATE_CUSTOMER_PRICES= getResources().getStringArray(R.array.buy_ticket_delegate_fee_list);
        // Eleven entries, quantities 0 through 10.
        QUANTITY= new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ticket_buy_step2, container, false);
        // Kept because the background task inflates rows after this method has returned.
        mLayoutInflater = inflater;
        mGrandTotal = (TextView)mView.findViewById(R.id.grand_total);
        mTicketContinue= (LinearLayout)mView.findViewById(R.id.ll_ticket_continue);
        mTicketContinue.setOnClickListener(this);
        // Rows are built only after the fetch finishes, so the lists stay empty until then.
        new TicketTypeTask().execute();
        return mView;
    }


    /**
     * Recomputes the sum over every row from the quantities stored in bundle rather than adding to
     * a previous total. Example: an individual price "5000" with quantity "2" and a delegate price
     * "3000" with quantity "1" give 10000 + 3000 = 13000, shown as "13,000".
     */
    private void updatePrice(Bundle bundle){
        int GRAND_TOTAL= 0;
        for(int i=0;i<CUSTOMER_TYPES.length;i++){
            // A row with no stored quantity counts as zero through the "0" default. This key
            // matches the cell id set in onPostExecute because both use the names as they stand
            // after the fetch.
            String quantity = bundle.getString(""+CUSTOMER_TYPES[i].hashCode() , "0");
            int nQuantity= Integer.parseInt(quantity);
            if (nQuantity != 0) {
                String PRICE= CUSTOMER_PRICES[i];
                int nPRICE= Integer.parseInt(PRICE);
                // Plain int arithmetic on price times quantity.
                int SUBTOTAL= nPRICE*nQuantity;

                GRAND_TOTAL+= SUBTOTAL;
            }
        }
        for(int i=0;i<DELEGATE_CUSTOMER_TYPES.length;i++){
            // The plus-one offset mirrors the delegate cell ids, so delegate quantities are read
            // from their own keys.
            String quantity = bundle.getString(""+(DELEGATE_CUSTOMER_TYPES[i].hashCode()+1) , "0");
            int nQuantity= Integer.parseInt(quantity);
            if (nQuantity != 0) {
                String PRICE= DELEGATE_CUSTOMER_PRICES[i];
                int nPRICE= Integer.parseInt(PRICE);
                int SUBTOTAL= nPRICE*nQuantity;

                GRAND_TOTAL+= SUBTOTAL;
            }
        }

        mGrandTotal.setText(refinePrice(GRAND_TOTAL));
    }


    @Override
    public void onClick(View v) {
        // Lets BaseFragment handle the click before the step-specific logic.
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_ticket_continue:
                if(checkInput()){
                    TicketBuyActivity parent = (TicketBuyActivity)getActivity();
                    ((TicketBuyStep3Fragment)parent.getFragments()[2]).updateBill(getActivity().getIntent().getExtras());
                    // Leaves only the third of the parent's five step fragments visible; the
                    // indices expect getFragments to return them in step order.
                    getActivity().getSupportFragmentManager().
                            beginTransaction().
                            hide(parent.getFragments()[0]).
                            hide(parent.getFragments()[1]).
                            show(parent.getFragments()[2]).
                            hide(parent.getFragments()[3]).
                            hide(parent.getFragments()[4]).
                            commit();
                    // Marks the third step's tab as active after the fragment switch.
                    parent.activateTab(TicketBuyActivity.STEP_3);
                    parent.moveScrollViewByX(true);
                }else {
                    // Shown when checkInput finds no row with a quantity above zero.
                    Toast.makeText(getActivity(), "Please select the quantity to purchase tickets", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Formats with grouping separators for the default locale, e.g. 13000 becomes "13,000" where
     * the comma is the separator.
     */
    private String refinePrice(int price){
        return String.format("%,d", price);
    }

    /**
     * Reports whether index is usable in every given array. It returns false for a negative index,
     * a null array, or an index at or beyond any array's length. With ap_order 3 the index is 2,
     * so arrays of length 2 reject it.
     */
    private static boolean isIndexWithin(int index, Object[]... arrays){
        if(index < 0){
            return false;
        }
        for(Object[] array : arrays){
            if(array == null || index >= array.length){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true once any row holds a quantity above zero. Individual rows are checked first,
     * and delegate rows only when none of those qualified.
     */
    private boolean checkInput() {
        Bundle mainBundle = getActivity().getIntent().getExtras();
        for (int i = 0; i < CUSTOMER_TYPES.length; i++) {
            String quantity = mainBundle.getString(CUSTOMER_TYPES[i].hashCode() + "");
            // A missing key leaves checkTf as it was, so a row that has never reported a selection
            // does not change the result.
            if (quantity != null) {
                int q = Integer.parseInt(quantity);
                if (q > 0) {
                    checkTf = true;
                    break;
                } else {
                    checkTf = false;
                }
            }
        }
        if (checkTf == false) {
            for (int i = 0; i < DELEGATE_CUSTOMER_TYPES.length; i++) {
                String quantity = mainBundle.getString((DELEGATE_CUSTOMER_TYPES[i].hashCode() + 1) + "");
                if (quantity != null) {
                    int q = Integer.parseInt(quantity);
                    if (q > 0) {
                        checkTf = true;
                        break;
                    } else {
                        checkTf = false;
                    }
                }
            }
        }
        return checkTf;
    }

    /**
     * Fetches prices off the main thread, then builds the rows on the main thread. It returns no
     * result and works only through the fragment's fields.
     */
    private class TicketTypeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String url = "http://www.ticketing.example/apiMuseum/priceInfo?fcid=60000001";
            // Shared holder whose arrays receive the same server names and prices as this
            // fragment's arrays.
            TicketTypePrice ticketTypePrice= TicketTypePrice.getInstance();

            try {
                String jsonString = new JsonStringFetchr().getUrlString(url);
                // The response must be a JSON array of price objects; a parse failure is caught
                // below and the arrays keep their current values.
                JSONArray jsonArray= new JSONArray(jsonString);

                for (int i = 0; i <jsonArray.length() ; i++) {
                    JSONObject jsonObject= jsonArray.getJSONObject(i);
                    Log.i("JSONObject!",jsonObject.getInt("ap_idx")+"");
                    Log.i("JSONObject!",jsonObject.getString("price_name")+"");
                    Log.i("JSONObject!",jsonObject.getString("price_type")+"");
                    Log.i("JSONObject!",jsonObject.getInt("ap_price")+"");
                    Log.i("JSONObject!",jsonObject.getString("currency_ISO_code")+"");
                    Log.i("JSONObject!",jsonObject.getInt("ae_order")+"");
                    Log.i("JSONObject!",jsonObject.getInt("ap_order")+"");

                    // An ae_order of 1 selects the individual list and any other value the
                    // delegate list; ap_order is a one-based position within that list.
                    int ae_order= jsonObject.getInt("ae_order");
                    int ap_order= jsonObject.getInt("ap_order");
                    if(ae_order == 1){
                        // All four arrays must hold the index, so an entry is either written to
                        // every one of them or logged and skipped.
                        if(!isIndexWithin(ap_order-1, CUSTOMER_TYPES, CUSTOMER_PRICES,
                                ticketTypePrice.getCUSTOMER_TYPES(), ticketTypePrice.getCUSTOMER_PRICES())){
                            Log.w("CurrencyFetchr", "Ignoring price entry with ap_order " + ap_order);
                            continue;
                        }
                        CUSTOMER_TYPES[ap_order-1]= jsonObject.getString("price_name");
                        ticketTypePrice.getCUSTOMER_TYPES()[ap_order-1]= jsonObject.getString("price_name");
                        // The local price is rebuilt from getInt so it stays a plain integer
                        // string for later parsing; the shared copy takes the field's string
                        // value.
                        CUSTOMER_PRICES[ap_order-1]= Integer.toString(jsonObject.getInt("ap_price"));
                        ticketTypePrice.getCUSTOMER_PRICES()[ap_order-1]= jsonObject.getString("ap_price");
                    }else{
                        if(!isIndexWithin(ap_order-1, DELEGATE_CUSTOMER_TYPES, DELEGATE_CUSTOMER_PRICES,
                                ticketTypePrice.getDELEGATE_CUSTOMER_TYPES(), ticketTypePrice.getDELEGATE_CUSTOMER_PRICES())){
                            Log.w("CurrencyFetchr", "Ignoring price entry with ap_order " + ap_order);
                            continue;
                        }
                        DELEGATE_CUSTOMER_TYPES[ap_order-1]= jsonObject.getString("price_name");
                        ticketTypePrice.getDELEGATE_CUSTOMER_TYPES()[ap_order-1]= jsonObject.getString("price_name");
                        DELEGATE_CUSTOMER_PRICES[ap_order-1]= Integer.toString(jsonObject.getInt("ap_price"));
                        ticketTypePrice.getDELEGATE_CUSTOMER_PRICES()[ap_order-1]= jsonObject.getString("ap_price");
                    }
                }

                // null when the user has left the screen before the prices came
                Activity activity= getActivity();
                // Returning here skips publishing to the intent, since there is no activity whose
                // intent could be updated.
                if(activity == null){
                    return null;
                }
                // Publishes the first two names and prices of each list under fixed keys; these
                // reads need every array to have at least two entries.
                Intent intent= activity.getIntent();
                intent.putExtra("ticket_type1_1", CUSTOMER_TYPES[0]);
                intent.putExtra("ticket_type1_2", CUSTOMER_TYPES[1]);
                intent.putExtra("ticket_type2_1", DELEGATE_CUSTOMER_TYPES[0]);
                intent.putExtra("ticket_type2_2", DELEGATE_CUSTOMER_TYPES[1]);
                intent.putExtra("ticket_price1_1", CUSTOMER_PRICES[0]);
                intent.putExtra("ticket_price1_2", CUSTOMER_PRICES[1]);
                intent.putExtra("ticket_price2_1", DELEGATE_CUSTOMER_PRICES[0]);
                intent.putExtra("ticket_price2_2", DELEGATE_CUSTOMER_PRICES[1]);


            } catch (JSONException je) {
                // On either failure the arrays keep whatever was written before the error, and
                // onPostExecute still builds rows from them.
                Log.e("CurrencyFetchr", "Failed to parse JSON", je);
            } catch (IOException ioe) {
                Log.e("CurrencyFetchr", "Failed to fetch items", ioe);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips building rows when the fragment is no longer attached, since the adapter and
            // listeners need the activity.
            if(getActivity() == null){
                return;
            }
            mSelectTicketLayout= (ViewGroup)mView.findViewById(R.id.ll_ticket_st2_select_ticket);
            mSelectDelegateTicketLayout= (ViewGroup)mView.findViewById(R.id.ll_ticket_st2_select_delegate_ticket);

            // Row backgrounds alternate by index: even rows get the odd-line color and odd rows
            // the even-line color.
            int cellBG[]= {R.color.table_line_odd_color , R.color.table_line_even_color};
            for(int i=0;i<CUSTOMER_TYPES.length;i++){
                final LinearLayout selectTicketCell= (LinearLayout)mLayoutInflater.inflate(R.layout.cell_ticket_buy,null);
                // The cell id doubles as the extras key for this row's quantity, so rows with
                // equal names share one stored value.
                selectTicketCell.setId(CUSTOMER_TYPES[i].hashCode());
                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                selectTicketCell.setLayoutParams(params);
                selectTicketCell.setBackgroundResource(cellBG[i%2]);

                TextView title= (TextView)selectTicketCell.findViewById(R.id.tv_ticket_buy_title);
                TextView price= (TextView)selectTicketCell.findViewById(R.id.tv_ticket_buy_price);
                // Final so the plus, minus and selection listeners can reach this row's spinner.
                final Spinner quantity= (Spinner)selectTicketCell.findViewById(R.id.sp_ticket_buy_quantity);
                RelativeLayout minus= (RelativeLayout)selectTicketCell.findViewById(R.id.icon_minus);
                RelativeLayout plus= (RelativeLayout)selectTicketCell.findViewById(R.id.icon_plus);

                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
                        int position= quantity.getSelectedItemPosition();
                        // Stops at position 0 so the quantity never goes below zero.
                        if(position != 0){
                            quantity.setSelection(position-1);
                        }
                    }
                });

                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
                        int position= quantity.getSelectedItemPosition();
                        // Stops at 10, the last index of QUANTITY.
                        if(position != 10){
                            quantity.setSelection(position+1);
                        }
                    }
                });


                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_view, QUANTITY);

                title.setText(CUSTOMER_TYPES[i]);
                // The price is parsed and regrouped before the currency is appended, e.g. "5000"
                // becomes "5,000" followed by CURRENCY.
                price.setText(String.format("%,d" , Integer.parseInt(CUSTOMER_PRICES[i]))+" "+CURRENCY);

                quantity.setAdapter(adapter);
                // Every row starts at quantity 0.
                quantity.setSelection(0);
                quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the chosen quantity string under the cell id and writes the
                        // bundle back into the intent, so updatePrice, checkInput and step three
                        // all read the same value.
                        Bundle mainBundle= getActivity().getIntent().getExtras();
                        mainBundle.putString(selectTicketCell.getId()+"", (String)parent.getItemAtPosition(position));
                        getActivity().getIntent().putExtras(mainBundle);

                        // The total is recomputed across all rows after each change.
                        updatePrice(mainBundle);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Rows appear in array order, which is the server's ap_order for entries it
                // supplied.
                mSelectTicketLayout.addView(selectTicketCell);
            }
            for(int i=0;i<DELEGATE_CUSTOMER_TYPES.length;i++){
                // Repeats the individual row setup; only the source arrays, the target container
                // and the id offset differ.
                final LinearLayout selectTicketCell= (LinearLayout)mLayoutInflater.inflate(R.layout.cell_ticket_buy,null);
                // offset by one so delegate cell ids differ from individual cell ids
                selectTicketCell.setId(DELEGATE_CUSTOMER_TYPES[i].hashCode()+1);
                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                selectTicketCell.setLayoutParams(params);
                selectTicketCell.setBackgroundResource(cellBG[i%2]);

                TextView title= (TextView)selectTicketCell.findViewById(R.id.tv_ticket_buy_title);
                TextView price= (TextView)selectTicketCell.findViewById(R.id.tv_ticket_buy_price);
                final Spinner quantity= (Spinner)selectTicketCell.findViewById(R.id.sp_ticket_buy_quantity);
                RelativeLayout minus= (RelativeLayout)selectTicketCell.findViewById(R.id.icon_minus);
                RelativeLayout plus= (RelativeLayout)selectTicketCell.findViewById(R.id.icon_plus);

                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
                        int position= quantity.getSelectedItemPosition();
                        // Same lower bound of zero as the individual rows.
                        if(position != 0){
                            quantity.setSelection(position-1);
                        }
                    }
                });

                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
                        int position= quantity.getSelectedItemPosition();
                        // Same upper bound of 10 as the individual rows.
                        if(position != 10){
                            quantity.setSelection(position+1);
                        }
                    }
                });


                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_view, QUANTITY);

                title.setText(DELEGATE_CUSTOMER_TYPES[i]);
                price.setText(String.format("%,d" , Integer.parseInt(DELEGATE_CUSTOMER_PRICES[i]))+" "+CURRENCY);

                quantity.setAdapter(adapter);
                quantity.setSelection(0);
                quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Bundle mainBundle= getActivity().getIntent().getExtras();
                        // The key here is the offset cell id, matching the hashCode plus one that
                        // updatePrice and checkInput look up.
                        mainBundle.putString(selectTicketCell.getId()+"", (String)parent.getItemAtPosition(position));
                        getActivity().getIntent().putExtras(mainBundle);

                        updatePrice(mainBundle);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Delegate rows go into their own container below the individual list's container.
                mSelectDelegateTicketLayout.addView(selectTicketCell);
            }
        }
    }
}
