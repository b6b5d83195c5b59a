// Stand-in for the PayPal SDK's payment: what is to be paid, handed to PaymentActivity.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/** An amount in a currency with a short description and an intent such as "sale". */
public final class PayPalPayment implements Parcelable {

    private final BigDecimal mAmount;
    private final String mCurrencyCode;
    private final String mShortDescription;
    private final String mPaymentIntent;

    /**
     * This stub has no isProcessable check, which the SDK's class offers for judging the amount
     * and currency, and defines none of its PAYMENT_INTENT_ constants.
     */
    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        mAmount = amount;
        mCurrencyCode = currencyCode;
        mShortDescription = shortDescription;
        mPaymentIntent = paymentIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAmount == null ? null : mAmount.toString());
        dest.writeString(mCurrencyCode);
        dest.writeString(mShortDescription);
        dest.writeString(mPaymentIntent);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            String amount = in.readString();
            return new PayPalPayment(amount == null ? null : new BigDecimal(amount),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
