package ink.qingli.qinglireader.utils.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Rounded rectangles drawn in code, for labels whose colour comes with the data.
 */
public class RectangleShapeUtils {

    private static ShapeDrawable roundRect(int radius, int color) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * Fills the view's background with color, with corners of the given radius in px.
     */
    public static void drawRoundedRectAngleBackground(int radius, int color, View view) {
        view.setBackground(roundRect(radius, color));
    }

    /**
     * As above, and pads the text by padding px left and right.
     */
    public static void drawRoundedRectAngleBackground(int radius, int padding, int color, TextView textView) {
        drawRoundedRectAngleBackground(radius, color, textView);
        textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
    }

    /**
     * A ring for a square frame of size px: an outline width px wide in color, with corners of
     * half the size, to lay over an avatar as its foreground.
     */
    public static ShapeDrawable drawRoundedRectAngleForegroundWidth(int size, int color, int width) {
        ShapeDrawable drawable = roundRect(size / 2, color);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(width);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    public static void drawTextColor(Context context, int color, TextView textView) {
        textView.setTextColor(color);
    }
}
