/*
 * Converts between dp, sp and pixels using the display density or scaled density, rounding half up
 * by adding 0.5 before truncating to int.
 */
package ink.qingli.nativeplay.utils.screen;

import android.content.Context;

public class UIUtils {
    public static int dip2px(int dpVal, Context context) {
        // If reading the density throws, scale stays 0 and the result is 0; otherwise 10 dp at
        // density 2.0 gives 20.5, truncated to 20.
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        }catch (Exception e){

        }
        return (int) (dpVal * scale + 0.5f);
    }

    public static int px2dip(int pxVal, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxVal / scale + 0.5f);
    }

    public static int px2sp(float pxVal, Context context) {
        return (int)(pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(float spVal, Context context) {
        return (int)(spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
