/*
 * Shows recent user activity for an article's characters, one CharacterFeedTrendsItemHolder per
 * list entry inflated from the feed trends item layout. The row count follows the list size, and
 * each row renders only its own entry, with no position or article id passed.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUserRecent;
import ink.qingli.qinglireader.pages.detail.holder2.CharacterFeedTrendsItemHolder;

import java.util.List;

public class CharacterFeedTrendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ArticleCharacterTipUserRecent> characterTipUserList;

    private LayoutInflater inflater;

    private String article_id;

    /**
     * The list is kept by reference, so the caller owns it; adding or removing entries changes
     * getItemCount and needs a notify call before the rows update.
     */
    public CharacterFeedTrendsAdapter(Context mContext, List<ArticleCharacterTipUserRecent> characterTipUserList, String article_id) {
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
        CharacterFeedTrendsItemHolder itemsHolder = (CharacterFeedTrendsItemHolder) holder;
        // There are no header rows, so position indexes the list directly.
        itemsHolder.render(characterTipUserList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CharacterFeedTrendsItemHolder(inflater.inflate(R.layout.components_detail_version_2_character_feed_trends_item, parent, false));
    }
}
