/*
 * Sends a long click to one of three targets, chosen by kind: 0 goes to the comment post screen, 1
 * to the reply dialog, and any other value to a media control holder.
 */
package ink.qingli.qinglireader.pages.comment;

import android.view.View;

import ink.qingli.qinglireader.pages.play.holder.MediaX5ControlHolder;

public final class ActivityLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public ActivityLongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                return ((CommentPostActivity) this.target).hideEmojiOnLongClick(v);
            case 1:
                return ReplyDialogActivity.onReplyContentLongClick((ReplyDialogActivity) this.target, v);
            default:
                // For the media holder, a long click moves to next only while playing, and it
                // always reports the long click as consumed.
                MediaX5ControlHolder holder = (MediaX5ControlHolder) this.target;
                if (holder.isPlaying()) {
                    holder.next();
                }
                return true;
        }
    }
}
