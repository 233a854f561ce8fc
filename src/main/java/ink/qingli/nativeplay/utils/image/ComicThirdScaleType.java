/*
 * Fresco scale type for a zoomed view of a character: the speaking character is scaled to 1.3
 * times the screen factor and any other character to 1.15 times. It is then centred horizontally
 * against a 1080 px reference width. Vertically it is shifted by the character's
 * body-size-adjusted offset, and a non-speaking character is pushed a further 40 dp down.
 */
package ink.qingli.nativeplay.utils.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;

import ink.qingli.nativeplay.bean.Character;
import ink.qingli.nativeplay.utils.screen.ScreenUtil;
import ink.qingli.nativeplay.utils.screen.UIUtils;

public class ComicThirdScaleType implements ScalingUtils.ScaleType {

    private int offset_y;
    private float origin_scale;
    private float des_scale = 2;
    private Boolean isSpeak;
    private Context mContext;

    public ComicThirdScaleType(Context context, Character character, boolean isSpeak) {
        this.mContext = context;
        this.isSpeak = isSpeak;
        if (context != null) {
            des_scale = ScreenUtil.getScreenWidth(context) / 1080f;
        }

        // Without a character or an avatar config, offset_y stays 0 and becomes -20 after the step
        // below.
        if (character != null && character.getAvatar_config() != null) {
            if (TextUtils.equals(character.getBody_size(), "mini")) {
                offset_y = (int) (character.getAvatar_config().getOffset_y() + 57.599999999999994);
            } else if (TextUtils.equals(character.getBody_size(), "tiny")) {
                offset_y = (int) (character.getAvatar_config().getOffset_y() + 115.19999999999999);
            }else {
                offset_y = (int) character.getAvatar_config().getOffset_y();
            }
            origin_scale = character.getAvatar_config().getScale();
        }
        offset_y -= 20;
    }

    @Override
    public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
        float scale = des_scale * 1.3f;
        float scale_other = des_scale * 1.15f;
        outTransform.setScale(isSpeak ? scale : scale_other, isSpeak ? scale : scale_other);
        // Moves the image left by half of the width the zoom adds to a 1080 px frame. For example,
        // with des_scale 1 a speaker is scaled 1.3 and x is -0.3 * 540 = -162.
        float x = (isSpeak ? -(scale - 1) : -(scale_other - 1)) * 1080 / 2f;
        // Horizontal correction for a screen narrower than 1080 px. A 720 px screen gives 180,
        // which is subtracted from x.
        float y = (1080 - ScreenUtil.getScreenWidth(mContext)) / 2f;
        // Same as -offset_y * des_scale.
        float offset_y_other = -(offset_y - offset_y * (1 - des_scale));
        outTransform.postTranslate(x - y, isSpeak ? offset_y_other : offset_y_other + UIUtils.dip2px(40, mContext));
        return outTransform;
    }
}
