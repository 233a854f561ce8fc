/*
 * Adds the logged-in user's id to analytics property collections. One overload takes a Map and one
 * takes Properties; both write into the caller's object and return that same object.
 */
package ink.qingli.qinglireader.utils.stats;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.store.SessionStore;

import java.util.Map;
import java.util.Properties;

public class CommonProperties {
    // Adds the session uid, or "-1" when there is none.
    public static Map<String, Object> getCommonProperties(Context context, Map<String, Object> kvProperties) {
        // With no context the properties come back unchanged, with no uid entry.
        if (context == null) {
            return kvProperties;
        }
        String uid = SessionStore.getInstance().getSession(context).getUid();
        // Both null and empty uids fall back to "-1", so the key is always present once a context
        // is given.
        if (!TextUtils.isEmpty(uid)) {
            kvProperties.put("uid", uid);
        } else {
            kvProperties.put("uid", "-1");
        }
        return kvProperties;
    }

    // Overload for java.util.Properties
    public static Properties getCommonProperties(Context context, Properties kvProperties) {
        if (context == null) {
            return kvProperties;
        }
        // Same rule as the Map version, but Properties stores the uid through setProperty as a
        // string.
        String uid = SessionStore.getInstance().getSession(context).getUid();
        if (!TextUtils.isEmpty(uid)) {
            kvProperties.setProperty("uid", uid);
        } else {
            kvProperties.setProperty("uid", "-1");
        }
        return kvProperties;
    }
}
