/*
 * Feeds a RecyclerView with one empty-state row followed by character cards, each card bound
 * through CharacterCardItemHolder. Position 0 is always the empty-state holder, whose visibility
 * follows the flag from setEmpty, and positions from 1 onward map to clist indices by subtracting
 * getOtherCount. The setters only store state: the list, select mode and listener are read on the
 * next bind, so RecyclerView shows changes only after a notify call.
 */
package ink.qingli.qinglireader.pages.charactercard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.pages.charactercard.holder.CharacterCardItemHolder;
import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardControlListener;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CharacterCardItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared only against each other in getItemViewType and onCreateViewHolder.
     */
    private static final int EMPTY_TYPE = 3300;
    private static final int CHARACTER_CARD_TYPE = 3301;

    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 1 (the empty-state row) before setClist is called;
     * setClist replaces this reference rather than copying entries.
     */
    private List<CharacterCard> clist = new ArrayList<>();
    private boolean mode_select;
    private CharacterCardControlListener controlListener;
    private boolean is_show_empty;

    public CharacterCardItemAdapter(Context context) {
        mContext = context;
    }

    public int getOtherCount() {
        return 1;
    }

    public int getEmptyPosition() {
        return 0;
    }

    /**
     * Converts a clist index to an adapter position: index 0 becomes position 1, the inverse of
     * the subtraction in onBindViewHolder.
     */
    public int getItemPosition(int position) {
        return position + getOtherCount();
    }

    @Override
    public int getItemCount() {
        // The +1 is the empty-state row, which is always present, so three cards give four rows.
        return clist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getEmptyPosition()) {
            return EMPTY_TYPE;
        }
        return CHARACTER_CARD_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is the clist index for card rows; for position 0 it is -1 and goes unused, since
        // that row binds the empty state.
        int number = position - getOtherCount();
        int type = getItemViewType(position);
        switch (type) {
            case EMPTY_TYPE:
                EmptyPageViewHolder emptyPageViewHolder = (EmptyPageViewHolder) holder;
                emptyPageViewHolder.setEmptyMessage(mContext.getString(R.string.this_empty));
                emptyPageViewHolder.setWarnMessage(mContext.getString(R.string.add_character_try));
                // The empty row never leaves the list and only its visibility changes, so card
                // positions stay fixed whether or not it shows.
                if (is_show_empty) {
                    emptyPageViewHolder.show();
                } else {
                    emptyPageViewHolder.hide();
                }
                break;
            case CHARACTER_CARD_TYPE:
                // Skips positions outside the current list, for example after clist was replaced
                // with a shorter list before a rebind; the holder then keeps its earlier content.
                if (number < 0 || number >= clist.size()) {
                    break;
                }
                ((CharacterCardItemHolder) holder).render(clist.get(number), controlListener, number, mode_select);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Unknown view types fall through to the card layout, so only EMPTY_TYPE yields an
            // EmptyPageViewHolder.
            default:
            case CHARACTER_CARD_TYPE:
                return new CharacterCardItemHolder(LayoutInflater.from(mContext).inflate(R.layout.components_character_card_item, parent, false));
            case EMPTY_TYPE:
                return new EmptyPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.components_empty, parent, false));
        }
    }

    public void setModeSelect(boolean select) {
        mode_select = select;
    }

    public void setControlListener(CharacterCardControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setClist(List<CharacterCard> clist) {
        this.clist = clist;
    }

    public void setEmpty(boolean show) {
        is_show_empty = show;
    }
}
