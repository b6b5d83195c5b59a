// Stand-in for the PayPal SDK's configuration: the merchant settings a payment screen is started with.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** Merchant settings, set builder-style; it travels in an Intent. */
public final class PayPalConfiguration implements Parcelable {

    private String mEnvironment;
    private String mClientId;
    private String mMerchantName;
    private Uri mMerchantPrivacyPolicyUri;
    private Uri mMerchantUserAgreementUri;

    public PayPalConfiguration() {
    }

    public PayPalConfiguration environment(String environment) {
        // The string is kept as given, and this stub defines none of the SDK's ENVIRONMENT_
        // constants, so callers must pass their own value.
        mEnvironment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        mClientId = clientId;
        return this;
    }

    public PayPalConfiguration merchantName(String merchantName) {
        mMerchantName = merchantName;
        return this;
    }

    public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
        mMerchantPrivacyPolicyUri = uri;
        return this;
    }

    public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
        mMerchantUserAgreementUri = uri;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEnvironment);
        dest.writeString(mClientId);
        dest.writeString(mMerchantName);
        dest.writeParcelable(mMerchantPrivacyPolicyUri, flags);
        dest.writeParcelable(mMerchantUserAgreementUri, flags);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration()
                    .environment(in.readString())
                    .clientId(in.readString())
                    .merchantName(in.readString())
                    .merchantPrivacyPolicyUri((Uri) in.readParcelable(Uri.class.getClassLoader()))
                    .merchantUserAgreementUri((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
