/*
 * Fades a background-music player's volume while an Android animation runs. On each animation
 * frame, it moves the volume in a straight line from the start value toward the target. The start
 * and target can be changed after construction.
 */
package ink.qingli.qinglireader.audio.fade;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import ink.qingli.qinglireader.audio.AudioBgmPlayer;

public class FadeInAudio extends Animation {
    private float target_volum;
    private float orgin_volum;
    private AudioBgmPlayer audioBgmPlayer;
    public FadeInAudio(AudioBgmPlayer btAudioPlayer, float orgin, float tar) {
        orgin_volum = orgin;
        target_volum = tar;
        audioBgmPlayer = btAudioPlayer;

    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend of the two volumes by animation progress. For example, with origin 0.2,
        // target 1.0 and interpolatedTime 0.5, the result is 0.2 + 0.8 * 0.5 = 0.6. Origin above
        // target gives a fade-down.
        float volm = orgin_volum + (target_volum - orgin_volum) * interpolatedTime;
        if (audioBgmPlayer == null) return;
        audioBgmPlayer.setVolume(volm);
    }

    public void setOrgin_volum(float orgin_volum) {
        this.orgin_volum = orgin_volum;
    }

    public void setTarget_volum(float target_volum) {
        this.target_volum = target_volum;
    }
}
