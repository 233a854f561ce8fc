/*
 * Reads a string from the app's manifest meta-data and returns the literal "error" whenever no
 * value can be produced.
 */
package ink.qingli.qinglireader.utils.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaInfoUtil {

    public static String getMetaValue(Context context, String key) {
        String value = "error";
        // A null context or key returns "error" before the PackageManager is touched.
        if (context == null || key == null) {
            return value;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
            if (null != metaData) {
                // Bundle.getString yields null for a missing key or a non-string value, such as a
                // numeric meta-data entry, and that null becomes "error".
                value = metaData.getString(key);
                if (TextUtils.isEmpty(value)) {
                    return "error";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the app's own package is logged, and the default "error" is
            // returned.
            e.printStackTrace();
        }
        return value;
    }
}
