/*
 * Animates the sweep angle of an AutoPlayBtn by linear interpolation, from the angle the button
 * had when this animation was built to a fixed target angle.
 */
package ink.qingli.qinglireader.components.play;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AutoPlayAnimation extends Animation {
    private AutoPlayBtn arcView;
    private float oldAngle;
    private float newAngle;

    public AutoPlayAnimation(AutoPlayBtn arcProgress, int newAngle) {
        // The start angle is read once here, so any setAngle call made after construction but
        // before the animation runs is overwritten from the first frame.
        oldAngle = arcProgress.getAngle();
        this.newAngle = newAngle;
        this.arcView = arcProgress;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // With oldAngle 90 and newAngle 360, an interpolatedTime of 0.5 gives 90 + 270 * 0.5 =
        // 225.
        float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);
        arcView.setAngle(angle);
        arcView.requestLayout();
    }

}
