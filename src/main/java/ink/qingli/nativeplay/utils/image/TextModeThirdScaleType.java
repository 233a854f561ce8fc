/*
 * Fresco scale type that sizes and places a character image for text mode, scaled to the screen
 * relative to a 1080-pixel width. The constructor fixes the screen ratio and a vertical offset
 * taken from the character's avatar config. getTransform applies a larger scale when the character
 * speaks and shifts the image by those values.
 */
package ink.qingli.nativeplay.utils.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;

import ink.qingli.nativeplay.utils.screen.ScreenUtil;
import ink.qingli.nativeplay.utils.screen.UIUtils;

public class TextModeThirdScaleType implements ScalingUtils.ScaleType {

    private Context mContext;

    private Boolean isSpeak;
    private float des_scale = 2;
    private int offset_y;
    private float origin_scale;

    public TextModeThirdScaleType(Context context, ink.qingli.nativeplay.bean.Character character, boolean isSpeak) {
        this.mContext = context;
        this.isSpeak = isSpeak;
        if (context != null) {
            // For example, a 720-pixel-wide screen gives 0.667; with no context the scale stays at
            // 2.
            des_scale = (float) (ScreenUtil.getScreenWidth(context) / (float) 1080);
        }
        if (character != null && character.getAvatar_config() != null) {
            if (TextUtils.equals(character.getBody_size(), "mini")) {
                this.offset_y = (int) (character.getAvatar_config().getOffset_y() + 57.599999999999994);
            } else if (TextUtils.equals(character.getBody_size(), "tiny")) {
                this.offset_y = (int) (character.getAvatar_config().getOffset_y() + 115.19999999999999);
            } else {
                this.offset_y = (int) character.getAvatar_config().getOffset_y();
            }
            origin_scale = character.getAvatar_config().getScale();
        }
        // The 20-pixel lift applies even without a character or avatar config, which leaves
        // offset_y at -20.
        this.offset_y = this.offset_y - 20;
    }

    @Override
    public Matrix getTransform(Matrix matrix, Rect parentRect, int childrenWidth, int childrenHeight, float focusX, float focusY) {

        float speakScale = 1.3f * this.des_scale;
        float build_scale = 1.15f * this.des_scale;

        matrix.setScale(isSpeak ? speakScale : build_scale, isSpeak ? speakScale : build_scale); // 大小缩放

        float delta_y = (float) (1080 * (isSpeak ? speakScale - 1 : build_scale - 1));

        float delta_origin_y = (1080 - ScreenUtil.getScreenWidth(mContext)) / (float) 2;

        // Despite its name, this is the horizontal shift. On a 1080-wide screen while speaking it
        // is 1080*0.3/2 = 162, so the image moves 162 pixels left.
        float offset_y = -(delta_y / 2 + delta_origin_y);

        // This reduces to -des_scale*this.offset_y, so the vertical offset scales with the screen.
        float offset = -(this.offset_y - (1 - this.des_scale) * this.offset_y);

        matrix.postTranslate(offset_y, isSpeak ? offset : (offset + UIUtils.dip2px(40, mContext)));

        return matrix;
    }
}
