// Stand-in for the Weibo 4.x API (com.sina.weibo.sdk), which the served Weibo SDK 11.11.1 lacks:
// screen units.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {
    private UIUtils() {
    }

    /**
     * dp in pixels of the context's screen, rounded.
     */
    public static int dip2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
