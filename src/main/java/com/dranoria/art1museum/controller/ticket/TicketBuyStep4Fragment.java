/*
 * Shows the order total again after payment and moves the ticket flow to step 5 or back to step 3.
 * setDataBeforeShow reads the "grand total" extra, which the step 3 fragment wrote into the
 * activity's Intent, and puts it in tv_ticket_st4_total. It needs onCreateView to have run first,
 * because that view is bound there. The two buttons swap which of the activity's five fragments is
 * visible and update the tab and scroll position to match.
 */
package com.dranoria.art1museum.controller.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;

public class TicketBuyStep4Fragment extends BaseFragment implements View.OnClickListener {
    private TextView mTicketContinue;
    private TextView btn_goback;
    private TextView tv_ticket_st4_total;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View containView = inflater.inflate(R.layout.fragment_ticket_buy_step4, container, false);
        mTicketContinue = (TextView) containView.findViewById(R.id.ll_ticket_continue_5);
        mTicketContinue.setOnClickListener(this);
        btn_goback  = (TextView) containView.findViewById(R.id.ll_ticket_back_to_3);
        btn_goback.setOnClickListener(this);
        tv_ticket_st4_total = (TextView) containView.findViewById(R.id.tv_ticket_st4_total);
        return containView;
    }

    /**
     * Called by the step 3 fragment before this view is shown; it needs the activity's extras to
     * exist and to contain "grand total".
     */
    public void setDataBeforeShow(){
        Intent intent = getActivity().getIntent();
        Bundle main_bundle = intent.getExtras();
        String grandTotal = main_bundle.getString("grand total");
        tv_ticket_st4_total.setText(grandTotal);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        TicketBuyActivity parent = (TicketBuyActivity)getActivity();
        switch(v.getId()){
            case R.id.ll_ticket_continue_5:
                ((TicketBuyStep5Fragment)parent.getFragments()[4]).setDataBeforeShow();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .hide(parent.getFragments()[0])
                        .hide(parent.getFragments()[1])
                        .hide(parent.getFragments()[2])
                        .hide(parent.getFragments()[3])
                        .show(parent.getFragments()[4])
                        .commit();

                parent.activateTab(TicketBuyActivity.STEP_5);
                break;
            case R.id.ll_ticket_back_to_3:
                // Shows only slot 2, the step 3 fragment; its bill and order tables still hold the
                // values from the last updateBill.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .hide(parent.getFragments()[0])
                        .hide(parent.getFragments()[1])
                        .show(parent.getFragments()[2])
                        .hide(parent.getFragments()[3])
                        .hide(parent.getFragments()[4])
                        .commit();
                parent.activateTab(TicketBuyActivity.STEP_3);
                // Passing false scrolls the tabs back, the opposite of the true that step 3 passes
                // when it moves forward.
                parent.moveScrollViewByX(false);
                break;
            default:
                break;
        }
    }
}
