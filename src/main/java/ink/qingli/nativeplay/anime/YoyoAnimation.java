/*
 * Moves an ImageView along the Y axis over the animation's run. The start value is read from the
 * view's translationY at construction, and the target is the angle argument. Each frame passes
 * both, with the interpolated time, to CommonUtils.interpolate, and the result is set as the new
 * translationY.
 */
package ink.qingli.nativeplay.anime;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import ink.qingli.qinglireader.utils.CommonUtils;

public class YoyoAnimation  extends Animation {


    private float oldAngle;
    private float newAngle;
    private ImageView mView;

    public YoyoAnimation(ImageView view, int angle) {

        // Captured once here, so any movement of the view after construction does not change the
        // start point.
        oldAngle = view.getTranslationY();
        newAngle = angle;
        mView = view;

    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {

        float angle = CommonUtils.interpolate(newAngle, oldAngle, interpolatedTime, oldAngle);
        mView.setTranslationY(angle);
    }


}
