/*
 * Fresco scale type that sizes an avatar preview from the display density alone, centers it
 * horizontally and lifts it by the avatar's own offset, scaled the same way.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import ink.qingli.qinglireader.api.bean.character.AvatarConfig;

public class CharacterReviewType implements ScalingUtils.ScaleType {

    private AvatarConfig avatarConfig;

    private Context mContext;

    private float des_scale;

    public CharacterReviewType(AvatarConfig avatarConfig, Context mContext) {
        this.avatarConfig = avatarConfig;
        this.mContext = mContext;
    }

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {
        // Without an avatar config the matrix is returned untouched, so the image gets no scaling.
        if (avatarConfig == null) {
            return matrix;
        }

        if (mContext != null) {
            des_scale = mContext.getResources().getDisplayMetrics().density;
        }

        // Density is normalized against 2.75, so a 2.75 screen yields 1.0 and base_scale 0.7.
        des_scale = (float) (des_scale / 2.75);

        float base_scale = 0.7f * des_scale;

        float scaled_image_width = imageWidth * base_scale;
        int x_offset = (int) ((scaled_image_width - bounds.width()) / 2.0f);

        matrix.setScale(base_scale, base_scale);
        // The lift uses the image's own scale, so offset_y 100 at base_scale 0.7 moves the image
        // up 70px.
        matrix.postTranslate(-x_offset, -(avatarConfig.getOffset_y() * base_scale));
        return matrix;
    }
}
