/*
 * Callback that receives an AnimationDrawable once one is produced successfully.
 */
package ink.qingli.nativeplay.listener;

import android.graphics.drawable.AnimationDrawable;

public interface BlankListener {
    void drawableSucc(AnimationDrawable animationDrawable);
}
