/*
 * Receives the emoji-expanded text on success, or the text as it stands on failure.
 */
package ink.qingli.qinglireader.utils.emoji;

import android.text.SpannableString;

public interface ExpandedEmojiListener {
    public void Succ(SpannableString spannableString);
    public void Error(SpannableString spannableString);
}
