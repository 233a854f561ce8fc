/*
 * Fresco scale type that places a character avatar by scaling it by the character's configured
 * scale times the screen width relative to 1080 px, then shifting it by the configured offsets
 * scaled the same way. The offsets and scales are worked out once in the constructor, and
 * getTransform ignores the parent and child sizes.
 */
package ink.qingli.nativeplay.utils.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;

import ink.qingli.nativeplay.bean.Character;
import ink.qingli.nativeplay.utils.screen.ScreenUtil;

public class AvatarScaleType implements ScalingUtils.ScaleType {

    private int offset_x, offset_y;
    private float origin_scale;
    /**
     * Stays 2 when no context is given.
     */
    private float des_scale = 2;

    public AvatarScaleType(Context mContext, Character character) {
        if (mContext != null) {
            des_scale = ScreenUtil.getScreenWidth(mContext) / 1080f;
        }
        if (character == null) {
            offset_x = 0;
            offset_y = 0;
            origin_scale = 1f;
        } else {
            // Mini and tiny bodies add a fixed extra amount to the vertical offset, twice as much
            // for tiny.
            if (TextUtils.equals(character.getBody_size(), "mini")) {
                offset_y = (int) (character.getAvatar_config().getOffset_y() + 57.599999999999994);
            } else if (TextUtils.equals(character.getBody_size(), "tiny")) {
                offset_y = (int) (character.getAvatar_config().getOffset_y() + 115.19999999999999);
            }else {
                offset_y = (int) character.getAvatar_config().getOffset_y();
            }
            offset_x = (int) character.getAvatar_config().getOffset_x();
            // The extra 20 is added only when a character is given.
            offset_y += 20;
            origin_scale = character.getAvatar_config().getScale();
        }
    }

    @Override
    public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
        float scale = origin_scale * des_scale;
        outTransform.setScale(scale, scale);
        // offset - offset * (1 - des_scale) equals offset * des_scale. For example, on a 720 px
        // wide screen des_scale is about 0.667, so offset_x 300 shifts the image 200 px left.
        outTransform.postTranslate(-(offset_x - offset_x * (1-des_scale)), -(offset_y - offset_y * (1-des_scale)));
        return outTransform;
    }
}
