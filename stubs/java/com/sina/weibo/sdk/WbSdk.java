// Stand-in for the Weibo 4.x API (com.sina.weibo.sdk), which the served Weibo SDK 11.11.1 lacks:
// keeps the app's Weibo registration.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static synchronized void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /**
     * Throws when install has not run yet.
     */
    public static synchronized void checkInit() {
        if (authInfo == null) {
            throw new RuntimeException("please install WbSdk first");
        }
    }

    public static synchronized AuthInfo getAuthInfo() {
        return authInfo;
    }
}
