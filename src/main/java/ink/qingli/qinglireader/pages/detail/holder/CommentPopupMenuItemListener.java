/*
 * Forwards a popup menu item click on a comment to one of four CommentHolder handlers and returns
 * that handler's boolean to PopupMenu as the handled flag. Unlike the other menu listener, the
 * type is an explicit argument, and it alone picks the handler.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;

public final class CommentPopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final int type;
    public final CommentHolder holder;
    public final CommentControlListener listener;
    public final int position;
    public final ArticleDetail detail;
    public final Comment comment;

    public CommentPopupMenuItemListener(CommentHolder holder, CommentControlListener listener, int position, ArticleDetail detail, Comment comment, int type) {
        this.type = type;
        this.holder = holder;
        this.listener = listener;
        this.position = position;
        this.detail = detail;
        this.comment = comment;
    }

    /**
     * Same fields as the first constructor, with position moved after detail and comment. The type
     * argument, not the order, still decides the handler.
     */
    public CommentPopupMenuItemListener(CommentHolder holder, CommentControlListener listener, ArticleDetail detail, Comment comment, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.listener = listener;
        this.detail = detail;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // 0 goes to handleAuthorUntopSelfMenu, 1 to handleAuthorTopOtherMenu and 2 to
        // handleAuthorTopSelfMenu. Any other value goes to handleAuthorUntopOtherMenu.
        switch (type) {
            case 0:
                return holder.handleAuthorUntopSelfMenu(listener, detail, comment, position, item);
            case 1:
                return holder.handleAuthorTopOtherMenu(listener, position, detail, comment, item);
            case 2:
                return holder.handleAuthorTopSelfMenu(listener, position, detail, comment, item);
            default:
                return holder.handleAuthorUntopOtherMenu(listener, detail, comment, position, item);
        }
    }
}
