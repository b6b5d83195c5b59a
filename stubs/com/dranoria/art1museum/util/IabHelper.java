// Stand-in for the Google Play in-app billing helper and service: answers unpaid unless a test sets sPaid.
package com.dranoria.art1museum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing without a store: setup, inventory queries and consumption succeed, every SKU has a
 * price, and purchases fail because nothing can be paid. Each operation answers on the main
 * thread, one at a time.
 */
public class IabHelper {

    static final String TAG = "IabHelper";
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String PRICE = "Rp 25.000";

    /** Set by test code only: purchases then succeed and stay owned until consumed. */
    public static boolean sPaid;
    // purchases not yet consumed, kept for the app's process
    private static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    private boolean mSetupDone;
    private boolean mDisposed;
    private String mAsyncOperation;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored here. The Play billing sample helper keeps the context and uses
     * the key to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        startAsync("setup", new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        startAsync("queryInventory", new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                if (querySkuDetails && moreSkus != null) {
                    for (String sku : moreSkus) {
                        // Every SKU gets the same fixed price string, unlike real store details,
                        // which are per item.
                        inventory.mSkuMap.put(sku, new SkuDetails(PRICE));
                    }
                }
                inventory.mPurchaseMap.putAll(sOwned);
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful"), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String extraData) {
        // No purchase screen opens: act and requestCode go unused, and the answer depends on sPaid
        // alone. The real helper starts Google Play's purchase flow under that request code.
        checkSetupDone("launchPurchaseFlow");
        startAsync("launchPurchaseFlow", new Runnable() {
            @Override
            public void run() {
                if (sPaid) {
                    Purchase purchase = new Purchase(sku, extraData);
                    sOwned.put(sku, purchase);
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "No payment was made"), null);
                }
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        startAsync("consume", new Runnable() {
            @Override
            public void run() {
                sOwned.remove(purchase.getSku());
                listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    /** No purchase screen is ever started, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        logDebug("Disposing");
        mSetupDone = false;
        mDisposed = true;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("Billing is not set up, can't " + operation);
        }
    }

    // runs the operation on the main thread later; a second one may not start meanwhile
    private void startAsync(final String operation, final Runnable work) {
        if (mAsyncOperation != null) {
            throw new IllegalStateException("Can't " + operation + " while " + mAsyncOperation + " is in progress");
        }
        mAsyncOperation = operation;
        logDebug("Starting " + operation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAsyncOperation = null;
                if (!mDisposed) {
                    work.run();
                }
            }
        });
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
