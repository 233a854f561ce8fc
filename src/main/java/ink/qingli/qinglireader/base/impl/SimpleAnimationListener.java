package ink.qingli.qinglireader.base.impl;

import android.view.animation.Animation;

/**
 * Empty view Animation listener, so a caller overrides only the callback it needs.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
