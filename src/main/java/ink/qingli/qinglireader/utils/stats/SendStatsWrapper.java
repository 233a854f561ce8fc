/*
 * Static tracking hooks for custom, start and end events, each taking a context, a label and Map
 * or Properties data. The bodies are empty, so the arguments are never read and nothing is sent.
 */
package ink.qingli.qinglireader.utils.stats;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

/**
 * Stats hooks; currently no-ops.
 */
public class SendStatsWrapper {

    public static void trackCustomKVEvent(Context context, String label, Map<String, Object> kvProperties) {

    }

    public static void trackStartEvent(Context activityContext, String label, Properties properties) {
    }

    public static void trackEndEvent(Context activityContext, String label, Properties properties) {
    }

    public static void trackCustomKVEvent(Context context, String label, Properties properties) {

    }
}
