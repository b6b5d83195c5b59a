// Stand-in for the Facebook SDK's entry point: keeps the application context for the app's screens.
package com.facebook;

import android.content.Context;

/** Holds the application context given at start-up. */
public final class FacebookSdk {

    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        return sApplicationContext;
    }
}
