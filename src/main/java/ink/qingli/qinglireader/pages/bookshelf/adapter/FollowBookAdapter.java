/*
 * Shows a list of followed feeds, one row per entry, and binds each row through IndexItemHolder to
 * the feed's article detail. The list starts empty and setFollowList replaces it wholesale. An
 * entry that is null or lacks article detail keeps its slot but is drawn invisible.
 */
package ink.qingli.qinglireader.pages.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.IndexItemHolder;

import java.util.ArrayList;
import java.util.List;

public class FollowBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Feed> flist = new ArrayList<>();

    private Context mContext;

    public FollowBookAdapter(Context context){

        mContext = context;

    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(position < 0 || position >= flist.size()) return;
        Feed feed = flist.get(position);
        if(feed == null || feed.getArticle_detail() == null) {
            // INVISIBLE keeps the row's space so the layout does not shift, and the early return
            // skips render, which needs the article detail.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // A recycled holder may have been hidden for an earlier entry, so visibility is restored
        // on every bind.
        holder.itemView.setVisibility(View.VISIBLE);
        ((IndexItemHolder)holder).render(feed.getArticle_detail());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single view type is used, so every row gets the same holder.
        return new IndexItemHolder(LayoutInflater.from(mContext).inflate(R.layout.components_item_follow_score, parent, false));
    }

    public void setFollowList(List<Feed> flist) {
        // The list must not be null, because getItemCount calls size on it.
        this.flist = flist;
    }
}
