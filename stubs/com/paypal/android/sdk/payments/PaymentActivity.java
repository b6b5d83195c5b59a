// Stand-in for the PayPal SDK's payment screen: no payment can be made here, so it answers unpaid.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/** Finishes at once with RESULT_CANCELED, as if the visitor had cancelled. */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
