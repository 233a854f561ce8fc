/*
 * Single-method callback that is told whether a button should be shown or hidden.
 */
package ink.qingli.qinglireader.pages.comment.listener;

public interface EmojiButtonListener {
    void setButtonVisible(boolean isVisible);
}
