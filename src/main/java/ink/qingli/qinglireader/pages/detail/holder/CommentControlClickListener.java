package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;

/**
 * Shared click listener for comment content. Type 0 routes to onContentClickSelf and every other
 * value to onContentClickOther. The flag, content and listener reach the chosen handler unchanged.
 */
public final class CommentControlClickListener implements View.OnClickListener {
    public final int type;
    public final CommentHolder holder;
    public final boolean flag;
    public final ArticleDetail detail;
    public final String content;
    public final Comment comment;
    public final int position;
    public final CommentControlListener listener;

    public CommentControlClickListener(CommentHolder holder, boolean flag, ArticleDetail detail, String content, Comment comment, int position, CommentControlListener listener, int type) {
        this.type = type;
        this.holder = holder;
        this.flag = flag;
        this.detail = detail;
        this.content = content;
        this.comment = comment;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                holder.onContentClickSelf(flag, detail, content, comment, position, listener, view);
                break;
            default:
                holder.onContentClickOther(flag, detail, content, comment, position, listener, view);
                break;
        }
    }
}
