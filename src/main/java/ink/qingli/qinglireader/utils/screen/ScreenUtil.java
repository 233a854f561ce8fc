package ink.qingli.qinglireader.utils.screen;

import android.content.Context;

/**
 * Screen sizes of the app; the width comes from the player library's ScreenUtil.
 */
public class ScreenUtil extends ink.qingli.nativeplay.utils.screen.ScreenUtil {

    /**
     * Height of the display in px, in the current orientation, without the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar in px, from the system's status_bar_height dimension; 0 when the
     * system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
