/*
 * Fresco scale type that sizes a character image from the display density, centers it horizontally
 * and moves it up a fixed 60px whatever the density.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class CharacterTipType implements ScalingUtils.ScaleType {

    private Context mContext;

    private float des_scale;

    public CharacterTipType(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {

        // Density is read again on every transform, so the matrix follows the current display
        // metrics.
        if (mContext != null) {
            des_scale = mContext.getResources().getDisplayMetrics().density;
        }

        des_scale = (float) (des_scale / 2.75);

        // Example: density 2.75 normalizes to 1.0, giving 0.6; density 2 gives about 0.436.
        float base_scale = 0.6f * des_scale;

        float scaled_image_width = imageWidth * base_scale;
        int x_offset = (int) ((scaled_image_width - bounds.width()) / 2.0f);

        matrix.setScale(base_scale, base_scale);
        matrix.postTranslate(-x_offset, -60);
        return matrix;
    }
}
