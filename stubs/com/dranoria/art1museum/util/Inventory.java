// Stand-in for the Google Play in-app billing helper's inventory: SKU details and owned purchases.
package com.dranoria.art1museum.util;

import java.util.HashMap;
import java.util.Map;

/** Filled by IabHelper.queryInventoryAsync. */
public class Inventory {

    final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
