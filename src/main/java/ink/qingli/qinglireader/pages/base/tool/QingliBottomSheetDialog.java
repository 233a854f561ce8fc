/*
 * BottomSheetDialog whose window is sized in onCreate. With a positive topMargin, the window spans
 * the full width and the real screen height minus that margin and the status bar, and it is pinned
 * to the bottom. Otherwise it fills the screen and draws behind a transparent status bar. The
 * stored context lets getScreenHeight convert the margin through PixelExchange.dpToPx and read the
 * system status_bar_height dimension.
 */
package ink.qingli.qinglireader.pages.base.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class QingliBottomSheetDialog extends BottomSheetDialog {

    private Context context;

    /**
     * 距离页面上面的距离
     */
    private int topMargin = 0;

    public QingliBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public QingliBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * topMargin goes through dpToPx; zero or a negative value selects the full-screen layout.
     */
    public QingliBottomSheetDialog(@NonNull Context context, @StyleRes int theme, int topMargin) {
        super(context, theme);
        this.context = context;
        this.topMargin = topMargin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window there is nothing to size, so BottomSheetDialog's own layout stays in
        // place.
        if (window == null) {
            return;
        }
        // With a top margin the dialog sits at the bottom below that margin;
        // otherwise it fills the screen behind a transparent status bar.
        if (topMargin > 0) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(topMargin));
            window.setGravity(Gravity.BOTTOM);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Uses the real display height in pixels, which includes system bars through getRealSize, then
     * subtracts the converted margin and the status bar height. For example, 2340 px minus a 150
     * px margin and an 80 px status bar gives 2110.
     */
    private int getScreenHeight(int topMargin) {
        if (getWindow() == null || getWindow().getWindowManager() == null) {
            // -1 equals MATCH_PARENT, so in this case setLayout falls back to full height.
            return -1;
        }
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Point point = new Point();
        display.getRealSize(point);
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which leaves statusBarHeight at 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return point.y - PixelExchange.dpToPx(context, topMargin) - statusBarHeight;
    }
}
