// Stand-in for the Google Play in-app billing helper's SKU details: the price of a product.
package com.dranoria.art1museum.util;

/** Made by IabHelper for each queried SKU. */
public class SkuDetails {

    private final String mPrice;

    SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
