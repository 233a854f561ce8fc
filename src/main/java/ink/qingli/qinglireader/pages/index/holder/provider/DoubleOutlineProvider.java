package ink.qingli.qinglireader.pages.index.holder.provider;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of the view it is set on, so that with clipToOutline its content is clipped
 * to a rounded rectangle.
 */
public class DoubleOutlineProvider extends ViewOutlineProvider {
    private static final float RADIUS_DP = 6;

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = RADIUS_DP * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
