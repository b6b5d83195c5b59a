// Stand-in for the Google Play in-app billing helper's purchase: an owned SKU.
package com.dranoria.art1museum.util;

/** Made by IabHelper when a paid purchase flow succeeds. */
public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
