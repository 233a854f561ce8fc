/*
 * Shows a ranked list, one DetailCharacterRankHolder per ArticleCharacterTipTopList entry inflated
 * from the character rank item layout; each row gets its entry and its zero-based position.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;
import ink.qingli.qinglireader.pages.detail.holder2.DetailCharacterRankHolder;

import java.util.List;

public class CharacterRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ArticleCharacterTipTopList> tipTopLists;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference and its size is the row count, with no header rows.
     */
    public CharacterRankListAdapter(Context mContext, List<ArticleCharacterTipTopList> tipTopLists) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.tipTopLists = tipTopLists;
    }

    @Override
    public int getItemCount() {
        return tipTopLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailCharacterRankHolder itemsHolder = (DetailCharacterRankHolder) holder;
        // The position passed is zero-based, so the first entry gets 0; any rank numbering from it
        // happens inside the holder.
        itemsHolder.render(tipTopLists.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailCharacterRankHolder(inflater.inflate(R.layout.components_detail_version_2_character_rank_item, parent, false));
    }
}
