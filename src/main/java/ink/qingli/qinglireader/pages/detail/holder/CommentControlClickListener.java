/*
 * Stores everything a comment content click needs at bind time and hands it to the chosen
 * CommentHolder handler when the click happens. All fields are final, so each click sends the
 * values given at construction. A holder rebound to a different comment or position therefore
 * needs a new listener.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;

/**
 * Shared click listener for comment content. Type 0 routes to onContentClickSelf and every other
 * value to onContentClickOther. The showAll flag, uid and listener reach the chosen handler
 * unchanged.
 */
public final class CommentControlClickListener implements View.OnClickListener {
    public final int type;
    public final CommentHolder holder;
    public final boolean showAll;
    public final ArticleDetail detail;
    public final String uid;
    public final Comment comment;
    public final int position;
    public final CommentControlListener listener;

    /**
     * Type comes last; the other arguments are stored exactly as given. Nothing is checked for
     * null here, so a null holder only fails when a click arrives.
     */
    public CommentControlClickListener(CommentHolder holder, boolean showAll, ArticleDetail detail, String uid, Comment comment, int position, CommentControlListener listener, int type) {
        this.type = type;
        this.holder = holder;
        this.showAll = showAll;
        this.detail = detail;
        this.uid = uid;
        this.comment = comment;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // The clicked view is appended after the stored values, and it is the only
                // argument that changes between clicks.
                holder.onContentClickSelf(showAll, detail, uid, comment, position, listener, view);
                break;
            default:
                holder.onContentClickOther(showAll, detail, uid, comment, position, listener, view);
                break;
        }
    }
}
