/*
 * Runs step 3 of the ticket purchase: it totals the order, shows it and starts the PayPal payment.
 * updateBill reads a quantity for each customer type from a Bundle and fills two order tables,
 * individual and delegation. It sums the prices and writes the quantities and totals into the host
 * activity's Intent extras, where steps 4 and 5 read them later. Tapping Continue converts the
 * value in pymntInfo to USD and starts PaymentActivity. On RESULT_OK, onActivityResult stores the
 * payment id and calls paymentOK. updateBill must run before Continue is tapped, because pymntInfo
 * is created only there.
 */
package com.dranoria.art1museum.controller.ticket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.PymntInfo;
import com.dranoria.art1museum.util.CurrencyConverter;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;

public class TicketBuyStep3Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * The first two children of each order layout stay put; updateBill removes only the children
     * from index 2 on before adding new rows.
     */
    private LinearLayout mOrderLayout;
    private LinearLayout mOrderLayout2;
    private TextView mGrandTotalTV;
    private LinearLayout mTicketContinue;

    // Paypal Attribute
    public static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final String CONFIG_ENVIRONMENT = "live";

    /**
     * A single static configuration shared by every instance; it is put into the Intent as an
     * extra each time Continue starts a payment.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID)
            .merchantName("Example Merchant")
            .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    ;

    private String CURRENCY;
    private PymntInfo pymntInfo;

    /**
     * Parallel arrays: CUSTOMER_PRICES[i] is the integer price text for CUSTOMER_TYPES[i], and
     * updateBill reads both with the same index.
     */
    private String CUSTOMER_TYPES[];
    private String CUSTOMER_PRICES[];

    /**
     * Parallel arrays for the delegation table, read by the second loop of updateBill with the
     * same index.
     */
    private String DELEGATE_CUSTOMER_TYPES[];
    private String DELEGATE_CUSTOMER_PRICES[];


    private TextView tv_delegation_title;
    private View divider1;
    private RelativeLayout rl_total_space;

    private RelativeLayout mGoBackBtn;
    /**
     * Integer sum of all subtotals; updateBill resets it to 0 on each call and stores it in the
     * "grandtotal" extra.
     */
    private int grandTotalPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CURRENCY = getString(R.string.currency);
        // The array references are fetched once here, so updateBill reads whatever these getters
        // returned when the fragment was created.
        TicketTypePrice ticketTypePrice = TicketTypePrice.getInstance();

        CUSTOMER_TYPES = ticketTypePrice.getCUSTOMER_TYPES();
        CUSTOMER_PRICES = ticketTypePrice.getCUSTOMER_PRICES();

        DELEGATE_CUSTOMER_TYPES = ticketTypePrice.getDELEGATE_CUSTOMER_TYPES();
        DELEGATE_CUSTOMER_PRICES = ticketTypePrice.getDELEGATE_CUSTOMER_PRICES();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View containView = inflater.inflate(R.layout.fragment_ticket_buy_step3, container, false);
        mTicketContinue = (LinearLayout) containView.findViewById(R.id.ll_ticket_continue);
        mTicketContinue.setOnClickListener(this);
        mGoBackBtn = (RelativeLayout) containView.findViewById(R.id.go_back_btn);
        mGoBackBtn.setOnClickListener(this);
        mOrderLayout = (LinearLayout) containView.findViewById(R.id.ll_ticket_st3_your_order);

        divider1 = containView.findViewById(R.id.divider1);
        tv_delegation_title = (TextView) containView.findViewById(R.id.tv_delegation_title);

        mOrderLayout2 = (LinearLayout) containView.findViewById(R.id.ll_delegation_ticket_st3_your_order);
        mGrandTotalTV = (TextView) containView.findViewById(R.id.tv_ticket_grand_total);

        rl_total_space = (RelativeLayout) containView.findViewById(R.id.rl_total_space);

        return containView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Assumes slots 3 and 4 of the activity's fragment array hold the step 4 and step 5 fragments.
     * Their setDataBeforeShow reads extras that updateBill wrote, so updateBill must have run
     * first.
     */
    public void paymentOK() {
        TicketBuyActivity parent = (TicketBuyActivity) getActivity();
        ((TicketBuyStep4Fragment) parent.getFragments()[3]).setDataBeforeShow();
        ((TicketBuyStep5Fragment) parent.getFragments()[4]).setDataBeforeShow();

        // One transaction hides slots 0 to 3 and shows slot 4, so after a successful payment the
        // user goes straight to step 5 without seeing step 4.
        getActivity().getSupportFragmentManager().beginTransaction()
                .hide(parent.getFragments()[0])
                .hide(parent.getFragments()[1])
                .hide(parent.getFragments()[2])
                .hide(parent.getFragments()[3])
                .show(parent.getFragments()[4])
                .commit();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_ticket_continue:
                Log.d(getClass().getName(), "들어와?");
                // pymntInfo holds the value and item name built by the last updateBill call;
                // "sale" is passed as the payment intent.
                PayPalPayment thingToBuy = getThingToBuy("sale", pymntInfo);
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
                intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);
                // The result comes back to onActivityResult with REQUEST_CODE_PAYMENT. The tab
                // moves to step 4 at once, before that result arrives.
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                ((TicketBuyActivity) getActivity()).activateTab(TicketBuyActivity.STEP_4);
                ((TicketBuyActivity) getActivity()).moveScrollViewByX(true);
                break;

            case R.id.go_back_btn:
                ((TicketBuyActivity) getActivity()).backBtnPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Update Price.
     */
    public void updateBill(Bundle bundle) {
        // A fresh PymntInfo on each call keeps repeated updates from piling up; resetting index
        // restarts the row striping at the first colour.
        pymntInfo = new PymntInfo();
        int countIndividual = 0;
        int countDelegation = 0;
        index = 0;
        grandTotalPrice = 0;

        int total_quantity = 0;
        int museum_quantity1 = 0;
        int museum_quantity2 = 0;
        int gallery_quantity1 = 0;
        int gallery_quantity2 = 0;
        String dbquantity = null;
        String dbquantity2 = null;

        // Reset layout.
        mOrderLayout.removeViews(2, mOrderLayout.getChildCount() - 2);
        // Removes every row added by a previous call, keeping the two leading children of each
        // table.
        mOrderLayout2.removeViews(2, mOrderLayout2.getChildCount() - 2);

        int i;
        String quantity;
        String title, price, total;
        int qty, unitCost, subTotal;

        /***** (1) Individual Museum Tickets *****/
        dbquantity = TicketBuyActivity.MUSEUM_TICKET;
        for (i = 0; i < CUSTOMER_TYPES.length; i++) {
            // The key is the decimal text of the type name's hashCode, and a missing key counts as
            // "0". The gallery loop adds 1 to the hash, so the same name in both lists still gets
            // two separate keys.
            quantity = bundle.getString("" + CUSTOMER_TYPES[i].hashCode(), "0");
            qty = Integer.parseInt(quantity);

            // A quantity of -1 drops the type entirely: no row, no total and no item-name part. A
            // quantity of 0 adds nothing to the totals but still appends "title(0) " to the item
            // name.
            if (qty != -1) {
                title = CUSTOMER_TYPES[i];
                price = CUSTOMER_PRICES[i];
                unitCost = Integer.parseInt(price);
                // Example: qty 2 at price "5000" gives subTotal 10000, which refinePrice shows as
                // "10,000" followed by the currency.
                subTotal = qty * unitCost;
                total = refinePrice(subTotal);

                if (qty != 0) {
                    attatchOrderView(title, price, quantity, total, true);
                    countIndividual = countIndividual + 1;
                }
                
                grandTotalPrice = grandTotalPrice + subTotal;

                // PayPal purchase.
                pymntInfo.setPymnt_value(pymntInfo.getPymnt_value() + subTotal);
                // The first included type starts the item name, and each later type is appended
                // after it.
                if (pymntInfo.getGood_name() == null)
                    pymntInfo.setGood_name(title + "(" + qty + ") ");
                else
                    pymntInfo.setGood_name(pymntInfo.getGood_name() + title + "(" + qty + ") ");

                total_quantity = total_quantity + qty;
                // Only the type at index 0 counts toward museum_quantity1; every other index adds
                // to museum_quantity2.
                if (i == 0) {
                    museum_quantity1 = museum_quantity1 + qty;
                } else {
                    museum_quantity2 = museum_quantity2 + qty;
                }
            }
        }
        // "§" separates the museum part of the item name from the gallery part appended below.
        pymntInfo.setGood_name(pymntInfo.getGood_name() + "§");

        /***** (2) Individual Gallery Tickets *****/
        dbquantity2 = TicketBuyActivity.GALLERY_TICKET;
        for (i = 0; i < DELEGATE_CUSTOMER_TYPES.length; i++) {
            // The +1 offset must match the key the sender used for delegation quantities, or every
            // lookup falls back to "0".
            quantity = bundle.getString("" + (DELEGATE_CUSTOMER_TYPES[i].hashCode()+1), "0");
            qty = Integer.parseInt(quantity);

            if (qty != -1) {
                title = DELEGATE_CUSTOMER_TYPES[i];
                price = DELEGATE_CUSTOMER_PRICES[i];
                unitCost = Integer.parseInt(price);
                subTotal = qty * unitCost;
                total = refinePrice(subTotal);

                if (qty != 0) {    // put cell except that its quantity is zero.
                    attatchOrderView(title, price, quantity, total, false);
                    countDelegation = countDelegation + 1;
                }

                grandTotalPrice = grandTotalPrice + subTotal;

                // PayPal purchase.
                pymntInfo.setPymnt_value(pymntInfo.getPymnt_value() + subTotal);
                // Gallery parts are always appended after the "§" separator added above.
                pymntInfo.setGood_name(pymntInfo.getGood_name() + title + "(" + qty + ") ");

                total_quantity = total_quantity + qty;
                if (i == 0) {
                    gallery_quantity1 = gallery_quantity1 + qty;
                } else {
                    gallery_quantity2 = gallery_quantity2 + qty;
                }
            }
        }
        // This formatted text is what step 4 later shows as the total.
        String totalText = getString(R.string.ticket_st3_total_fmt, refinePrice(grandTotalPrice));
        mGrandTotalTV.setText(totalText);

        // pass total quantity.
        Intent intent = getActivity().getIntent();
        // Writes the values into the activity's own Intent, so later steps can read them through
        // getActivity().getIntent().
        Bundle main_bundle = intent.getExtras();
        main_bundle.putInt("total quantity", total_quantity);
        main_bundle.putInt("museum_quantity1", museum_quantity1);
        main_bundle.putInt("museum_quantity2", museum_quantity2);
        main_bundle.putInt("gallery_quantity1", gallery_quantity1);
        main_bundle.putInt("gallery_quantity2", gallery_quantity2);
        Log.d(getClass().getName(), "total quantity = " + total_quantity);
        Log.d(getClass().getName(), "dbquantity = " + dbquantity);
        main_bundle.putString("dbquantity", dbquantity);
        main_bundle.putString("dbquantity2", dbquantity2);
        main_bundle.putString("grand total", totalText);
        main_bundle.putInt("grandtotal", grandTotalPrice);

        Log.d(getClass().getName(), "total totalText = " + totalText);
        Log.d(getClass().getName(), "main bundle = " + main_bundle);
        intent.putExtras(main_bundle);

        // Chooses which tables to show. With no individual rows, only the delegation table shows
        // and its title has no top margin; this branch also applies when both counts are zero.
        // With no delegation rows, only the individual table shows. With both, both show with the
        // divider and an 8dp title margin.
        if (countIndividual == 0) {
            tv_delegation_title.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.GONE);
            mOrderLayout2.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_delegation_title.getLayoutParams();
            lp.topMargin = 0;
            tv_delegation_title.setLayoutParams(lp);
        } else if(countDelegation == 0) {
            tv_delegation_title.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.VISIBLE);
            mOrderLayout2.setVisibility(View.GONE);
        } else {
            tv_delegation_title.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            mOrderLayout.setVisibility(View.VISIBLE);
            mOrderLayout2.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_delegation_title.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.size_8dp);
            tv_delegation_title.setLayoutParams(lp);
        }
    }

    /**
     * Fix the price and get the currency from string.xml.
     *
     * @param price
     * @return The price that is fixed.
     */
    private String refinePrice(int price) {
        // Example: 1234567 becomes "1,234,567 " plus the currency string; the grouping separator
        // follows the default locale.
        return String.format("%,d", price) + " " + getString(R.string.currency);
    }

    /**
     * Row counter shared by both tables, so the stripe colours keep alternating across the
     * individual and delegation rows.
     */
    private int index;
    private void attatchOrderView(String type, String price, String qty, String total, boolean isIndividual) {
        // The row is inflated without a parent and added to one table at the end of this method.
        View orderCell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_ticket_order, null);
        TextView tvTitle = (TextView) orderCell.findViewById(R.id.tv_ticket_order_title);
        TextView tvPrice = (TextView) orderCell.findViewById(R.id.tv_ticket_order_price);
        TextView tvQty = (TextView) orderCell.findViewById(R.id.tv_ticket_order_quantity);
        TextView tvSubtotal = (TextView) orderCell.findViewById(R.id.tv_ticket_order_subtotal);
        tvTitle.setText(type);
        tvPrice.setText(price);
        tvQty.setText(qty);
        tvSubtotal.setText(total);

        // Set color
        int i = index++;
        // Even counts pick colors[0] and odd counts colors[1]; for example, the third row has
        // index 2, which gives 0 and the table_line_odd_color.
        i = i % 2;
        int[] colors = new int[2];
        colors[0] = R.color.table_line_odd_color;
        colors[1] = R.color.table_line_even_color;
        orderCell.setBackgroundResource(colors[i]);

        if(isIndividual)
            mOrderLayout.addView(orderCell);
        else
            mOrderLayout2.addView(orderCell);
    }


    // Payal Method.
    private PayPalPayment getThingToBuy(String paymentIntent, PymntInfo pymntInfo) {

        // CurrencyConverter.IDRtoUSD turns the accumulated value into a double. Building the
        // BigDecimal from Double.toString keeps the short decimal text rather than the exact
        // binary value of the double.
        BigDecimal paypalPrice = new BigDecimal(Double.toString(CurrencyConverter.IDRtoUSD(pymntInfo.getPymnt_value())));
        String paypalCurrency = "USD";

        Intent intent = getActivity().getIntent();
        // The converted price and its currency are also stored as activity extras.
        intent.putExtra("paypalPrice", paypalPrice.toString());
        intent.putExtra("paypalCurrency", paypalCurrency);


        // The item description is the name built in updateBill, with museum parts before the "§"
        // and gallery parts after it.
        return new PayPalPayment(paypalPrice, paypalCurrency, pymntInfo.getGood_name(),
                paymentIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("paypalTest", "여기here : "+requestCode);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode != Activity.RESULT_OK) {
                // Not paid: step 3 stays, so its tab comes back as Continue had moved on to tab 4
                ((TicketBuyActivity) getActivity()).activateTab(TicketBuyActivity.STEP_3);
                ((TicketBuyActivity) getActivity()).moveScrollViewByX(false);
            }
            if (resultCode == Activity.RESULT_OK) {
                // Only when the confirmation extra is present does the flow go on; a missing
                // confirmation leaves the fragment on step 3 with nothing but the log.
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        Log.i("paymentExample!!!", confirm.toJSONObject().toString(4));

                        // paypal에서 승인 완료되면 결과로 ID 출력
                        String payment_id = confirm.toJSONObject().getJSONObject("response").getString("id");
                        Log.i("paymentExample!!!", payment_id);
                        getActivity().getIntent().putExtra("payment_id",payment_id);

                        Toast.makeText(
                                getActivity().getApplicationContext(),
                                "PaymentConfirmation info received from PayPal", Toast.LENGTH_LONG)
                                .show();

                        // Runs only after the id is stored, so step 5 can read it.
                        paymentOK();

                    } catch (JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("paymentExample", "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        "paymentExample",
                        "An invalid Payment was submitted. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT) {
            // The authorization result only logs and shows a toast; unlike a payment result, it
            // changes neither tabs nor fragments.
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.i("FuturePaymentExample", auth.toJSONObject()
                                .toString(4));

                        String authorization_code = auth.getAuthorizationCode();
                        Log.i("FuturePaymentExample", authorization_code);

                        sendAuthorizationToServer(auth);
                        Toast.makeText(
                                getActivity().getApplicationContext(),
                                "Future Payment code received from PayPal",
                                Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("FuturePaymentExample", "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        "FuturePaymentExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }

    private void sendAuthorizationToServer(PayPalAuthorization authorization) {

    }

    /**
     * The remaining lifecycle overrides only call through to BaseFragment.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
