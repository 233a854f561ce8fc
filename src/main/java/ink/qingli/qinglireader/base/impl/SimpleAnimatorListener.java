package ink.qingli.qinglireader.base.impl;

import ink.qingli.nativeplay.listener.SimpleAnimationListener;

/**
 * Empty Animator listener of the app; the player library's SimpleAnimationListener is the same
 * thing, so this only gives it the app's name.
 */
public class SimpleAnimatorListener extends SimpleAnimationListener {
}
