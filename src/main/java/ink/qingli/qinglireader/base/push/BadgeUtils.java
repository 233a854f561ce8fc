package ink.qingli.qinglireader.base.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The number on the launcher icon. It is announced with the badge broadcast that launchers
 * supporting badges listen for; a launcher without badges ignores it.
 */
public class BadgeUtils {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * iconRes is the launcher icon the badge sits on; the broadcast names the launcher activity
     * that shows it.
     */
    public static void setBadgeCount(Context context, int count, int iconRes) {
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context, int iconRes) {
        setBadgeCount(context, 0, iconRes);
    }
}
