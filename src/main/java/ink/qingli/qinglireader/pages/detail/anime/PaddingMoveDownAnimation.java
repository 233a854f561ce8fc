/*
 * Animates a view's top padding: each frame takes a value from CommonUtils.interpolate, using the
 * starting and requested top padding and the interpolated time, and writes it back as the top
 * padding while the other three sides stay as they are.
 */
package ink.qingli.qinglireader.pages.detail.anime;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ink.qingli.qinglireader.utils.CommonUtils;

public class PaddingMoveDownAnimation extends Animation {

    private float oldPaddingTop;
    private float newPaddingTop;
    private View targetView;

    public PaddingMoveDownAnimation(View v, int paddingTopVarible) {
        this.oldPaddingTop = v.getPaddingTop();
        this.newPaddingTop = paddingTopVarible;
        targetView = v;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float res = CommonUtils.interpolate(newPaddingTop, oldPaddingTop, interpolatedTime, oldPaddingTop);
        targetView.setPadding(targetView.getPaddingLeft(), (int) res, targetView.getPaddingRight(), targetView.getPaddingBottom());
        // Requests a new layout so the changed padding takes effect on this frame.
        targetView.requestLayout();
    }

}
