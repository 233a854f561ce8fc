// Stand-in for the Weibo 4.x API (com.sina.weibo.sdk), which the served Weibo SDK 11.11.1 lacks.
// There is no Weibo client to share to: a share sends nothing.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    /**
     * Ties the handler to the registration that WbSdk.install made; false without one.
     */
    public boolean registerApp() {
        return WbSdk.getAuthInfo() != null;
    }

    /**
     * Would hand the message to the Weibo client (or its web page when clientOnly is false);
     * none can be reached here, so nothing is sent.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
