/*
 * Binds a holder and one value to a click and forwards both, with the clicked view, to the static
 * handler that action selects. Both are stored as Object and cast only on click, so a wrong
 * pairing fails then.
 */
package app.dispatch;

import android.view.View;

import java.util.List;

import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.charactercard.holder.CharacterCardItemHolder;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverHeaderHolder;

/**
 * The app's own click listener: forwards a click with the value it was made with to the holder's
 * handler, chosen by {@code action}.
 */
public final class ValueClickRouter implements View.OnClickListener {
    public final int action;
    public final Object holder;
    /**
     * A CharacterCard for action 6 or a List<TagLib> for 16.
     */
    public final Object value;

    public ValueClickRouter(int action, Object holder, Object value) {
        this.action = action;
        this.holder = holder;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View v) {
        switch (action) {
            case 6:
                CharacterCardItemHolder.dispatchShareClick((CharacterCardItemHolder) holder, (CharacterCard) value, v);
                return;
            case 16:
                // Only List is checked at runtime, so elements of another type get through and
                // fail where they are used as TagLib.
                DiscoverHeaderHolder.dispatchAllTagsClick((DiscoverHeaderHolder) holder, (List<TagLib>) value, v);
                return;
            default:
                return;
        }
    }
}
