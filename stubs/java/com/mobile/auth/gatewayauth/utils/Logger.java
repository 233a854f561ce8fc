// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: its error log.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "AuthLogger";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
