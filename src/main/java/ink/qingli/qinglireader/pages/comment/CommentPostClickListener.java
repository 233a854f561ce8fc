/*
 * Sends a click on the comment post screen to one activity method chosen by kind: 0 calls
 * hideEmojiOnClick, 1 calls sendComment, and any other value calls toggleEmojiPanel, each with the
 * clicked view.
 */
package ink.qingli.qinglireader.pages.comment;

import android.view.View;

public final class CommentPostClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentPostActivity activity;

    public CommentPostClickListener(CommentPostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.activity.hideEmojiOnClick(v);
                return;
            case 1:
                this.activity.sendComment(v);
                return;
            default:
                this.activity.toggleEmojiPanel(v);
                return;
        }
    }
}
