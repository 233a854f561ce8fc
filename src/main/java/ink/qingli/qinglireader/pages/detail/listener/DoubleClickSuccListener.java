/*
 * Callback that DoubleClickListener runs once a valid double tap is detected.
 */
package ink.qingli.qinglireader.pages.detail.listener;

public interface DoubleClickSuccListener {
    void onSucc();
}
