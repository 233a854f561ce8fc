/*
 * Fresco scale type that enlarges the image by 1.1, centers the scaled width horizontally and
 * moves it up a fixed 50px.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class CharacterSmallType implements ScalingUtils.ScaleType {

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {


        float base_scale = 1.1f;

        float scaled_image_width = imageWidth * base_scale;
        // Example: a 400px image becomes 440px, so in a 300px view x_offset is 70; fractional
        // results are truncated toward zero.
        int x_offset = (int) ((scaled_image_width - bounds.width()) / 2.0f);

        matrix.setScale(base_scale, base_scale);
        matrix.postTranslate(-x_offset, -50);
        return matrix;
    }
}
