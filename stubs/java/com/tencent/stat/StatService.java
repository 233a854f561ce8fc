// Stand-in for Tencent MTA stats (com.tencent.stat), which no registry serves. The app's own stats
// go through SendStatsWrapper; this one reports nowhere.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
    private StatService() {
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
    }
}
