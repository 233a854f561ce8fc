/*
 * Fresco scale type that keeps the image at natural size, centers it horizontally in the view and
 * shifts it up a fixed 60px.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class CharacterScaleType implements ScalingUtils.ScaleType {

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {


        float base_scale = 1.0f;

        float scaled_image_width = imageWidth * base_scale;
        // Example: a 400px image in a 300px view gives x_offset 50; a narrower image gives a
        // negative offset and moves right.
        int x_offset = (int) ((scaled_image_width - bounds.width()) / 2.0f);

        matrix.setScale(base_scale, base_scale);
        matrix.postTranslate(-x_offset, -60);
        return matrix;
    }
}
