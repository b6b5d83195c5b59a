// Stand-in for the PayPal SDK's payment confirmation: the id of an approved payment.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Made only by test code; the stand-in PaymentActivity never approves a payment. */
public final class PaymentConfirmation implements Parcelable {

    private final String mPaymentId;

    public PaymentConfirmation(String paymentId) {
        mPaymentId = paymentId;
    }

    /** {"response":{"id":paymentId}} */
    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("response", new JSONObject().put("id", mPaymentId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPaymentId);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
