/*
 * Feeds a flat list of tag options into a popup RecyclerView, one row per option. Each row is
 * bound with the adapter's fixed type string, its position and the shared click listener. The list
 * is held by reference, so selection flags changed elsewhere show on the next bind.
 */
package ink.qingli.qinglireader.pages.index.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.pages.index.search.holder.SearchFilterListItemHolder;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;

import java.util.List;

public class SearchFilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the whole adapter and handed to every row, so a click reports which filter group
     * it belongs to.
     */
    private String type;
    private List<TagFilter> tagFilters;
    private LayoutInflater inflater;
    private SearchFilterClickListener searchFilterClickListener;

    public SearchFilterListAdapter(Context context, String type, List<TagFilter> tagFilters, SearchFilterClickListener searchFilterClickListener) {
        this.tagFilters = tagFilters;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.searchFilterClickListener = searchFilterClickListener;
    }

    @Override
    public int getItemCount() {
        return tagFilters.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates SearchFilterListItemHolder. The
     * position is also the index a click reports.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SearchFilterListItemHolder) holder).render(type,position,tagFilters.get(position),searchFilterClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets RecyclerView layout
        // params while RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.components_item_search_filter_popup_list_item, parent, false);
        return new SearchFilterListItemHolder(view);
    }
}
