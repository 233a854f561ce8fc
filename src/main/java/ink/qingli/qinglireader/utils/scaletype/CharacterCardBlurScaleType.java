/*
 * Fresco scale type that scales a character image by card size, avatar scale and screen density,
 * centers it horizontally, then shifts it right and up by fixed blur offsets. Avatar settings are
 * read once in the constructor and reused on every transform.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import ink.qingli.qinglireader.api.bean.character.CharacterCard;

public class CharacterCardBlurScaleType implements ScalingUtils.ScaleType {

    /**
     * These defaults stay in effect when the context or the avatar config is missing; without a
     * context des_scale remains 2.0.
     */
    private float scale_down = 4.2f;
    private int offset_y = 40;
    private float origin_scale = 1.2f;
    private float card_scale;

    private float des_scale = 2.0f;
    private int blur_offset_x = 65;

    private int blur_offset_y = 45;

    public CharacterCardBlurScaleType(Context context, CharacterCard characterCardResp, float scale) {
        if (context != null) {
            des_scale = context.getResources().getDisplayMetrics().density;
        }
        card_scale = scale;
        if (characterCardResp != null && characterCardResp.getCharacter_data() != null && characterCardResp.getCharacter_data().getAvatar_config() != null) {

            offset_y = characterCardResp.getCharacter_data().getAvatar_config().getOffset_y();
            origin_scale = characterCardResp.getCharacter_data().getAvatar_config().getScale();
        }
    }

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {

        // Example: card_scale 1, origin_scale 1.2 and density 2 give 0.7 * 1.2 * 2 = 1.68.
        float base_scale = card_scale * 0.7f * origin_scale * des_scale;

        float scaled_image_width = imageWidth * base_scale;
        // Half of the amount the scaled width overflows the view, truncated to int, so the image
        // is centered; a narrower image gives a negative value and moves right.
        int x_offset = (int) ((scaled_image_width - bounds.width()) / 2.0f);

        matrix.setScale(base_scale, base_scale);
        // The shift is applied after scaling, in view pixels; with the numbers above and offset_y
        // 40, y is (-(40 / 4.2) - 45) * 2.4, about -130.9, and x gains 65 * 2.4 = 156.
        matrix.postTranslate(-x_offset + blur_offset_x * card_scale * origin_scale * des_scale, (-(offset_y  / scale_down) - blur_offset_y) * card_scale * origin_scale * des_scale );
        return matrix;
    }
}
