package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.comment.Comment;

/**
 * Type 0 routes to the avatar handler. Every other type routes to the username handler.
 */
public final class CommentClickListener implements View.OnClickListener {
    public final int switching_field;
    public final CommentHolder holder;
    public final Comment comment;

    public CommentClickListener(CommentHolder commentHolder, Comment comment, int type) {
        this.switching_field = type;
        this.holder = commentHolder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // Locals hold one consistent snapshot of the type, comment and holder for this click.
        int type = this.switching_field;
        Comment comment = this.comment;
        CommentHolder commentHolder = this.holder;
        switch (type) {
            case 0:
                commentHolder.onAvatarClick(comment, view);
                return;
            default:
                commentHolder.onUsernameClick(comment, view);
                return;
        }
    }
}
