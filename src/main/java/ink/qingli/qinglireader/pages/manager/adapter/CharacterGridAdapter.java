/*
 * Lays out an article's characters as one positional sequence. Pinned characters from topList come
 * first, then the regular list, then one fold-title row, then the folded characters. The folded
 * characters are counted only while isfold is false. getItemViewType maps a position to its
 * section, and onBindViewHolder subtracts the earlier sections' sizes to get a list index. The
 * setters replace lists or the fold state without notifying, so the caller must refresh
 * afterwards.
 */
package ink.qingli.qinglireader.pages.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.manager.holder.CharacterAddHolder;
import ink.qingli.qinglireader.pages.manager.holder.CharacterFoldTitleHolder;
import ink.qingli.qinglireader.pages.manager.holder.CharacterHolder;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.TopCharacterListener;

import java.util.List;

public class CharacterGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Character> clist;
    private List<Character> foldList;
    private List<Character> topList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Starts folded, so the folded characters are not counted until setIsFold(false) is called.
     */
    private boolean isfold = true;
    private StreamUpdateListener<Character> streamUpdateListener;
    private TopCharacterListener topCharacterListener;
    private String article_id;
    /**
     * View-type ids; they only need to be distinct from each other. HIDE_LINE is the only public
     * one.
     */
    private static final int ADD_TYPE = 3542;
    private static final int CHARACTER_TYPE = 3543;
    public static final int HIDE_LINE = 3544;
    private static final int FOLD_TYPE = 3545;
    private static final int TOP_TYPE = 3546;

    public CharacterGridAdapter(List<Character> l, List<Character> fl, List<Character> tl, Context c, StreamUpdateListener<Character> streamUpdateListener, TopCharacterListener topCharacterListener, String article_id) {
        clist = l;
        foldList = fl;
        topList = tl;
        mContext = c;
        inflater = LayoutInflater.from(c);
        this.article_id = article_id;
        this.topCharacterListener = topCharacterListener;
        this.streamUpdateListener = streamUpdateListener;
    }

    @Override
    public int getItemCount() {
        // The +1 is the fold-title row, which is always present. Example: 2 top, 3 regular and 4
        // folded give 6 rows when folded and 10 when unfolded. Empty lists give 1.
        return isfold ? (topList.size() + clist.size() + 1) : (topList.size() + clist.size() + foldList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With topList 2 and clist 3: positions 0 to 1 are TOP, 2 to 4 are CHARACTER, 5 is
        // HIDE_LINE, and 6 onwards is FOLD.
        if (position < topList.size())
            return TOP_TYPE;
        else if (position < (topList.size() + clist.size())) {
            return CHARACTER_TYPE;
        } else if (position == (topList.size() + clist.size())) {
            return HIDE_LINE;
        } else {
            return FOLD_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case ADD_TYPE: {
                CharacterAddHolder characterAddHolder = (CharacterAddHolder) holder;
                characterAddHolder.render(article_id);
                break;
            }
            case CHARACTER_TYPE: {
                // Converts the adapter position to a clist index. With 2 top items, position 3
                // becomes index 1.
                position -= topList.size();
                // Out-of-range indexes skip rendering instead of throwing. This can happen if a
                // setter swapped a list without a notify.
                if (position >= 0 && position < clist.size()) {
                    CharacterHolder characterHolder = (CharacterHolder) holder;
                    characterHolder.render(clist.get(position), position, article_id);
                }
                break;
            }
            case FOLD_TYPE: {
                // Removes the top, regular and title rows. With 2 top and 3 regular, position 7
                // becomes foldList index 1.
                position = position - clist.size() - topList.size() - 1;
                if (position >= 0 && position < foldList.size()) {
                    CharacterHolder characterHolder = (CharacterHolder) holder;
                    // The holder receives the adapter position (index plus the offset) rather than
                    // the foldList index, together with the flags false, true.
                    characterHolder.render(foldList.get(position), position + clist.size() + topList.size() + 1, article_id, false, true);
                }
                break;
            }
            case HIDE_LINE: {
                CharacterFoldTitleHolder characterFoldTitleHolder = (CharacterFoldTitleHolder) holder;
                // The title row receives the number of folded characters, even while they are
                // hidden.
                characterFoldTitleHolder.render(foldList.size(), topCharacterListener);
                break;
            }
            case TOP_TYPE: {
                // Top rows need no offset because they start at position 0. They pass the flags
                // true, false.
                if (position >= 0 && position < topList.size()) {
                    CharacterHolder characterHolder = (CharacterHolder) holder;
                    characterHolder.render(topList.get(position), position, article_id, true, false);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type except ADD_TYPE and HIDE_LINE, including TOP and FOLD, uses a CharacterHolder
        // with the character image layout.
        switch (viewType) {
            case ADD_TYPE: {
                View view = inflater.inflate(R.layout.components_character_image, parent, false);
                return new CharacterAddHolder(view);
            }
            case HIDE_LINE: {
                View view = inflater.inflate(R.layout.components_character_folder, parent, false);
                return new CharacterFoldTitleHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.components_character_image, parent, false);
                return new CharacterHolder(view, streamUpdateListener, topCharacterListener);
            }

        }
    }

    public void setCharacterList(List<Character> clist) {
        this.clist = clist;
    }

    public void setFoldList(List<Character> foldList) {
        this.foldList = foldList;
    }

    /**
     * Changes only what getItemCount returns; rows appear or disappear only after the caller
     * notifies.
     */
    public void setIsFold(boolean isfold) {
        this.isfold = isfold;
    }

    public void setTopList(List<Character> topList) {
        this.topList = topList;
    }
}
