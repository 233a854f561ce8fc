/*
 * Keeps one comment's holder, article detail, comment and list position. On a click it forwards
 * all four, plus the clicked view, to one of three reply handlers on CommentHolder, chosen by the
 * type fixed at construction.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;

public final class CommentActionClickListener implements View.OnClickListener {
    public final int type;
    public final CommentHolder holder;
    public final Comment comment;
    public final int position;
    public final ArticleDetail detail;

    public CommentActionClickListener(CommentHolder holder, ArticleDetail detail, Comment comment, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.detail = detail;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to the reply button handler and 1 goes to the reply text handler. Any other
        // value, negatives included, falls to onReplyClick.
        switch (type) {
            case 0:
                holder.onReplyButtonClick(detail, comment, view, position);
                break;
            case 1:
                holder.onReplyTextClick(detail, comment, view, position);
                break;
            default:
                holder.onReplyClick(detail, comment, view, position);
                break;
        }
    }
}
