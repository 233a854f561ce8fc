/*
 * Fresco scale type that ignores the view bounds and the image size: it scales by 4, then shifts
 * the result left 100px and up 300px.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class DoubleScaleType implements ScalingUtils.ScaleType {

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {

        matrix.setScale(4, 4);
        matrix.postTranslate(-100, -300);
        return matrix;
    }
}
