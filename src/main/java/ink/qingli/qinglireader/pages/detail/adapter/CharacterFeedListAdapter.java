/*
 * Shows a list of users tied to an article's characters, one CharacterFeedListItemHolder per entry
 * inflated from the feed rank item layout. The row count follows the list size, and each row gets
 * its zero-based position along with its entry.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUser;
import ink.qingli.qinglireader.pages.detail.holder2.CharacterFeedListItemHolder;

import java.util.List;

public class CharacterFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ArticleCharacterTipUser> characterTipUserList;

    private LayoutInflater inflater;

    private String article_id;

    /**
     * The inflater is built once here; the list is kept by reference, so entries the caller adds
     * or removes change the row count once the adapter is notified.
     */
    public CharacterFeedListAdapter(Context mContext, List<ArticleCharacterTipUser> characterTipUserList, String article_id) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.characterTipUserList = characterTipUserList;
        this.article_id = article_id;
    }

    @Override
    public int getItemCount() {
        return characterTipUserList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CharacterFeedListItemHolder itemsHolder = (CharacterFeedListItemHolder) holder;
        // Position comes first in this render call, so the first entry gets 0; there are no header
        // rows, so position indexes the list directly.
        itemsHolder.render(position, characterTipUserList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CharacterFeedListItemHolder(inflater.inflate(R.layout.components_detail_version_2_character_feed_rank_item, parent, false));
    }
}
