package ink.qingli.qinglireader.pages.play.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The user agent the app's web pages receive: the WebView's own, followed by
 * " Android-qingli/<versionName>" (nothing after the slash when the lookup fails).
 */
public class UserAgentHelper {

    public static String getUserAgent(Context context, String userAgent) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return userAgent + " Android-qingli/" + (version == null ? "" : version);
    }
}
