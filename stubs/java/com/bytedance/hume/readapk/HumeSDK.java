// Stand-in for ByteDance Hume (com.bytedance.hume), which no registry serves: it reads a channel
// written into the APK, and this build carries none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private HumeSDK() {
    }

    /**
     * The APK's channel; empty, since none is written.
     */
    public static String getChannel(Context context) {
        return "";
    }
}
