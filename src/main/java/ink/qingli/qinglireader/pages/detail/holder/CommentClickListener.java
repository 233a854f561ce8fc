/*
 * A click listener that carries a comment and its holder, and passes each click to the holder. A
 * type code set at construction decides whether the avatar handler or the username handler runs.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.comment.Comment;

public final class CommentClickListener implements View.OnClickListener {
    public final int type;
    public final CommentHolder holder;
    public final Comment comment;

    public CommentClickListener(CommentHolder commentHolder, Comment comment, int type) {
        this.type = type;
        this.holder = commentHolder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to the avatar handler; every other value, such as 1, goes to the username
        // handler.
        switch (this.type) {
            case 0:
                this.holder.onAvatarClick(this.comment, view);
                return;
            default:
                this.holder.onUsernameClick(this.comment, view);
                return;
        }
    }
}
