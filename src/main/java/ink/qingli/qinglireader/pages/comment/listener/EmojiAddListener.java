/*
 * Single-method callback that receives an emoji code, as a string, to be added.
 */
package ink.qingli.qinglireader.pages.comment.listener;

public interface EmojiAddListener {
    void addEmoji(String code);
}
