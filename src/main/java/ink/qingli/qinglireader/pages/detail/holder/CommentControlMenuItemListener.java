/*
 * Routes a popup menu item choice on a comment to one of three CommentHolder menu handlers. It
 * returns that handler's result to PopupMenu as the handled flag. The handler is not chosen by an
 * argument but by which constructor built the listener. All three constructors take the same six
 * values in different orders, so swapping argument order silently changes which menu logic runs.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;

public final class CommentControlMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final int type;
    public final CommentHolder holder;
    public final ArticleDetail detail;
    public final Comment comment;
    public final CommentControlListener listener;
    public final int position;
    public final boolean showAll;

    /**
     * This parameter order fixes type 0, so clicks reach handleAuthorOtherMenu.
     */
    public CommentControlMenuItemListener(CommentHolder holder, ArticleDetail detail, Comment comment, CommentControlListener listener, int position, boolean showAll) {
        this.type = 0;
        this.holder = holder;
        this.detail = detail;
        this.comment = comment;
        this.listener = listener;
        this.position = position;
        this.showAll = showAll;
    }

    /**
     * Putting showAll before listener fixes type 2, which is served by the default branch and
     * reaches handleOtherOtherMenu.
     */
    public CommentControlMenuItemListener(CommentHolder holder, ArticleDetail detail, Comment comment, boolean showAll, CommentControlListener listener, int position) {
        this.type = 2;
        this.holder = holder;
        this.detail = detail;
        this.comment = comment;
        this.showAll = showAll;
        this.listener = listener;
        this.position = position;
    }

    /**
     * Starting with listener fixes type 1, so clicks reach handleOtherSelfMenu.
     */
    public CommentControlMenuItemListener(CommentHolder holder, CommentControlListener listener, int position, boolean showAll, ArticleDetail detail, Comment comment) {
        this.type = 1;
        this.holder = holder;
        this.listener = listener;
        this.position = position;
        this.showAll = showAll;
        this.detail = detail;
        this.comment = comment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Only the constructors set type, and they use 0, 1 or 2, so the default case handles
        // exactly type 2.
        switch (type) {
            case 0: {
                return holder.handleAuthorOtherMenu(detail, comment, listener, position, showAll, item);
            }
            case 1: {
                return holder.handleOtherSelfMenu(listener, position, showAll, detail, comment, item);
            }
            default: {
                return holder.handleOtherOtherMenu(detail, comment, showAll, listener, position, item);
            }
        }
    }
}
