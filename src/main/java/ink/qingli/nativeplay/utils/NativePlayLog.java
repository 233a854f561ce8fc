package ink.qingli.nativeplay.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativePlayLog {

    /**
     * Logs headString and then msg at debug level under tag, msg indented when it is a JSON
     * object or array, as it is otherwise. Logcat cuts long entries, so each line goes alone.
     */
    public static void printJson(String tag, String msg, String headString) {
        String message = msg == null ? "null" : msg.trim();
        try {
            if (message.startsWith("{")) {
                message = new JSONObject(message).toString(4);
            } else if (message.startsWith("[")) {
                message = new JSONArray(message).toString(4);
            }
        } catch (JSONException e) {
            // Not JSON after all: logged as it is.
        }
        Log.d(tag, headString);
        for (String line : message.split("\n")) {
            Log.d(tag, line);
        }
    }
}
