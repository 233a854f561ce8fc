/*
 * Handles a popup menu item click by type, using three untyped slots whose meaning depends on that
 * type. Type 0 reads target as ArticlePostActivity, data as Character and param as View, then
 * calls handleCharacterMenuItem; any other type reads target as TrendsItemHolder, data as Context
 * and param as Trends, then calls onReplyMenuItem. The handler's boolean becomes the click result,
 * and a slot holding the wrong class makes the cast throw.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;

public final class PostMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int type;
    public final Object data;
    public final Object param;
    public final Object target;

    public PostMenuItemListener(Object target, Object data, Object param, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
        this.param = param;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0:
                return ((ArticlePostActivity) target).handleCharacterMenuItem(
                        (Character) data, (View) param, menuItem);
            default:
                return ((TrendsItemHolder) target).onReplyMenuItem(
                        (Context) data, (Trends) param, menuItem);
        }
    }
}
