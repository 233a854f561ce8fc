/*
 * Shows search results as a flat list. Each Feed is bound to a NormalHolder, together with the
 * same selected index and source string given at construction.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.NormalHolder;

import java.util.List;

/**
 * 搜索结果列表的Adapter
 */
public class SearchDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept as given and read directly for both count and binding, so later changes to the caller's
     * list show up after a notify.
     */
    private List<Feed> flist ;
    private int selectedIndex;
    private String from;

    public SearchDataAdapter(Context mContext,List<Feed> flist,int selected_index,String from) {
        this.mContext = mContext;
        this.flist=flist;
        this.selectedIndex = selected_index;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every row inflates the same search item layout.
        return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.components_search_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NormalHolder)holder).render(flist.get(position),selectedIndex,from);

    }


}
