// Stand-in for the PayPal SDK's future-payment authorization: an authorization code.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Made only by test code; nothing in the stand-in SDK authorizes future payments. */
public final class PayPalAuthorization implements Parcelable {

    private final String mAuthorizationCode;

    public PayPalAuthorization(String authorizationCode) {
        mAuthorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return mAuthorizationCode;
    }

    /** {"response":{"code":authorizationCode}} */
    public JSONObject toJSONObject() {
        try {
            // Only the response code goes into this JSON; the PayPal SDK's own object also carries
            // a client section and a response_type of authorization_code.
            return new JSONObject().put("response", new JSONObject().put("code", mAuthorizationCode));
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
        dest.writeString(mAuthorizationCode);
    }

    public static final Creator<PayPalAuthorization> CREATOR = new Creator<PayPalAuthorization>() {
        @Override
        public PayPalAuthorization createFromParcel(Parcel in) {
            return new PayPalAuthorization(in.readString());
        }

        @Override
        public PayPalAuthorization[] newArray(int size) {
            return new PayPalAuthorization[size];
        }
    };
}
