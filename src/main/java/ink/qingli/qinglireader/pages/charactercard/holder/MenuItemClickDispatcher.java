/*
 * Lets one PopupMenu listener class serve three holder types by storing the holder, an index and
 * an untyped target. onMenuItemClick casts these back according to kind and forwards them to a
 * static handler on the matching holder class.
 */
package ink.qingli.qinglireader.pages.charactercard.holder;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardControlListener;
import ink.qingli.qinglireader.pages.manager.holder.StoryListHolder;
import ink.qingli.qinglireader.pages.manager.holder.WorkListHolder;

/**
 * Routes popup menu clicks by kind: 0 character card, 1 story list, otherwise work list.
 */
public final class MenuItemClickDispatcher implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final int index;
    /**
     * Holds the CharacterCardControlListener for kind 0 and a Context for every other kind;
     * onMenuItemClick casts it without any check.
     */
    public final Object target;

    /**
     * Constructor for the story and work list kinds; passing 0 here would make onMenuItemClick
     * cast the Context to a listener and throw ClassCastException.
     */
    public MenuItemClickDispatcher(RecyclerView.ViewHolder viewHolder, int position, Context context, int kind) {
        this.kind = kind;
        this.holder = viewHolder;
        this.index = position;
        this.target = context;
    }

    /**
     * Constructor for character cards; kind is fixed to 0, so the target is always a listener.
     */
    public MenuItemClickDispatcher(CharacterCardItemHolder characterCardItemHolder, CharacterCardControlListener characterCardControlListener, int position) {
        this.kind = 0;
        this.holder = characterCardItemHolder;
        this.target = characterCardControlListener;
        this.index = position;
    }

    @Override
    // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Each branch returns the static handler's result, and any kind other than 0 or 1 is
        // treated as a work list.
        switch (this.kind) {
            case 0:
                return CharacterCardItemHolder.dispatchDeleteMenuItem((CharacterCardItemHolder) this.holder, (CharacterCardControlListener) this.target, this.index, menuItem);
            case 1:
                return StoryListHolder.onMenuItemClick((StoryListHolder) this.holder, this.index, (Context) this.target, menuItem);
            default:
                return WorkListHolder.detailMenuClick((WorkListHolder) this.holder, this.index, (Context) this.target, menuItem);
        }
    }
}
