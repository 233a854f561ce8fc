/*
 * Single callback that hands over a CharSequence of emoji text to set.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface EmojiListener {

    void setEmojiText(CharSequence text);

}
