/*
 * Binds each Feed in a caller-supplied list to a RankHolderLabel inflated from
 * components_rank_item_2, and passes the item's position too. It keeps a reference to the caller's
 * list instead of copying it. Edits made to that list appear after the caller's notify calls.
 */
package ink.qingli.qinglireader.pages.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.rank.holder.RankHolderLabel;

import java.util.List;

public class RankAdapterLabel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Feed> flist;
    private LayoutInflater inflater;
    private Context mContext;

    public RankAdapterLabel(List<Feed> flist, Context mContext){
        this.flist = flist;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The count reads directly from the shared list, so it follows the caller's edits.
        return flist.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only RankHolderLabel instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RankHolderLabel)holder).render(flist.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolderLabel(inflater.inflate(R.layout.components_rank_item_2, parent, false));
    }
}
