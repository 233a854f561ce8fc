/*
 * Menu item handler shared by two kinds of view holder. Its fields are stored loosely typed and
 * cast back on click according to type. The holder's onDeleteMenuItem then supplies the boolean
 * returned to PopupMenu. Constructor arguments must match the chosen type, because nothing checks
 * the casts until a click happens.
 */
package ink.qingli.qinglireader.pages.danmaku.holder;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;

// Shared menu listener: type 0 serves the danmaku holder, any other value the trends holder.
public final class HolderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int type;
    public final RecyclerView.ViewHolder holder;
    /**
     * Holds a DanmakuControlListener when type is 0, otherwise a Context.
     */
    public final Object callbackOrContext;
    public final int position;
    /**
     * Holds a Danmaku when type is 0, otherwise a TrendsListener.
     */
    public final Object dataOrListener;

    public HolderMenuItemClickListener(RecyclerView.ViewHolder holder,
                                       Object callbackOrContext,
                                       int position, Object dataOrListener, int type) {
        this.type = type;
        this.holder = holder;
        this.callbackOrContext = callbackOrContext;
        this.position = position;
        this.dataOrListener = dataOrListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // A mismatched pairing, such as type 0 with a trends holder, throws ClassCastException
        // only at the moment a menu item is clicked.
        switch (this.type) {
            case 0:
                return ((DanmakuListHolder) this.holder).onDeleteMenuItem(
                        (DanmakuControlListener) this.callbackOrContext, this.position,
                        (Danmaku) this.dataOrListener, menuItem);

            default:
                return ((TrendsItemHolder) this.holder).onDeleteMenuItem(
                        (Context) this.callbackOrContext, this.position,
                        (TrendsListener) this.dataOrListener, menuItem
                );
        }
    }
}
