/*
 * Soft keyboard controls: hide, reset, and show with or without a target view.
 */
package ink.qingli.qinglireader.pages.post.listener;

import android.view.View;

public interface SoftKeyboardListener {

    /**
     * 隐藏软键盘
     */
    public void hide();


    public void reset();
    public void show(View view);
    public void show();

}
