package ink.qingli.qinglireader.utils.ui;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.TextView;

/**
 * Round labels drawn in code, for colours that come with the data.
 */
public class CircleShapeUtils {

    /**
     * Fills the text view's background with a circle (an oval on a non-square view) in color.
     */
    public static void drawRoundedRectAngleBackaground(int color, TextView textView) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        textView.setBackground(drawable);
    }
}
