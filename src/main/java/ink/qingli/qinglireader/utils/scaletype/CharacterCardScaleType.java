/*
 * Fresco scale type that scales a character image by card scale, avatar scale and display density,
 * centers it horizontally and lifts it by a fraction of the avatar's vertical offset. Avatar
 * values are copied at construction, so later transforms use those captured numbers.
 */
package ink.qingli.qinglireader.utils.scaletype;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import ink.qingli.qinglireader.api.bean.character.CharacterCard;

public class CharacterCardScaleType implements ScalingUtils.ScaleType {

    private float scale_down = 4.8f;

    private int offset_y = 40;

    private float origin_scale = 1.2f;

    private float card_scale;

    private float des_scale = 2.0f;

    public CharacterCardScaleType(Context context, CharacterCard characterCardResp, float scale) {

        if (context!= null) {
            des_scale = context.getResources().getDisplayMetrics().density;
        }

        card_scale = scale;

        // A null card keeps the defaults, offset_y 40 and origin_scale 1.2.
        if (characterCardResp == null) {
            return;
        }

        if (characterCardResp.getCharacter_data() != null && characterCardResp.getCharacter_data().getAvatar_config() != null) {

            offset_y = characterCardResp.getCharacter_data().getAvatar_config().getOffset_y();

            origin_scale = characterCardResp.getCharacter_data().getAvatar_config().getScale();
        }
    }

    @Override
    public Matrix getTransform(Matrix matrix, Rect bounds, int imageWidth, int imageHeight, float focusX, float focusY) {

        // Example: card_scale 1, origin_scale 1.2 and density 2 give 1.44; a 500px image becomes
        // 720px, so in a 300px-wide view x_offset is 210.
        float base_scale = card_scale * 0.6f * origin_scale * des_scale;

        float scaled_image_width = imageWidth * base_scale;
        int x_offset = (int) ((scaled_image_width - bounds.width()) / 2.0f);

        matrix.setScale(base_scale, base_scale);
        // offset_y is divided as a float, so 40 / 4.8 * 2.4 lifts the image by 20px.
        matrix.postTranslate(-x_offset, -(offset_y  / scale_down) * card_scale * origin_scale * des_scale );
        return matrix;
    }
}
