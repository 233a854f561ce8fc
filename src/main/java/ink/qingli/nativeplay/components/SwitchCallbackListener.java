/*
 * One object that serves three callback interfaces. Each callback goes to a static handler and
 * passes along the target and index fixed at construction. Blink-frame results always go to
 * SingleCharacterHolder. A posted comment and a popup-menu click are routed by kind to one of two
 * handlers each.
 */
package ink.qingli.nativeplay.components;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ink.qingli.nativeplay.listener.BlankStringListener;
import ink.qingli.qinglireader.pages.comment.CommentReplyActivity;
import ink.qingli.qinglireader.pages.comment.listener.CommentPostListener;
import ink.qingli.qinglireader.pages.danmaku.DanmakuReplyActivity;
import ink.qingli.qinglireader.pages.danmaku.holder.DanmakuListHolder;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;
import ink.qingli.qinglireader.pages.manager.holder.WorkListHolder;

import java.util.List;

public final class SwitchCallbackListener implements BlankStringListener, CommentPostListener, PopupMenu.OnMenuItemClickListener {
    /**
     * postComment sends 1 to CommentReplyActivity and any other value to DanmakuReplyActivity.
     * onMenuItemClick sends 3 to DanmakuListHolder and any other value to WorkListHolder.
     */
    public final int kind;
    /**
     * Must be of the type the chosen handler casts it to, or the callback throws
     * ClassCastException.
     */
    public final Object target;
    public final int index;

    public SwitchCallbackListener(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    /**
     * Ignores kind and always casts the target to SingleCharacterHolder, which creates this
     * listener with kind 0.
     */
    @Override
    public final void drawableSucc(List list) {
        SingleCharacterHolder.onBlankLoaded((SingleCharacterHolder) this.target, this.index, list);
    }

    @Override
    public final void postComment(String comment) {
        switch (this.kind) {
            case 1:
                CommentReplyActivity.handlePostComment((CommentReplyActivity) this.target, this.index, comment);
                return;
            default:
                DanmakuReplyActivity.handlePostComment((DanmakuReplyActivity) this.target, this.index, comment);
                return;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 3:
                return DanmakuListHolder.handleMenuItemClick((DanmakuControlListener) this.target, this.index, menuItem);
            default:
                return WorkListHolder.handleMenuItemClick((WorkListHolder) this.target, this.index, menuItem);
        }
    }
}
