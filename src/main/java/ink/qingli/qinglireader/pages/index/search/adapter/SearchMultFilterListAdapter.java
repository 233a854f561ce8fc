/*
 * Lists whole filter groups in a popup, one row per Filter, and each row lays out that group's
 * options as a grid. Groups are held by reference. Every row gets the same click listener, which
 * the row passes to its option cells together with the group's filter type.
 */
package ink.qingli.qinglireader.pages.index.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.pages.index.search.holder.SearchMutiFilterItemHolder;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;

import java.util.List;

public class SearchMultFilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Filter> tagFilters;
    private LayoutInflater inflater;
    private SearchFilterClickListener searchFilterClickListener;

    public SearchMultFilterListAdapter(Context context,List<Filter> tagFilters, SearchFilterClickListener searchFilterClickListener) {
        this.tagFilters = tagFilters;
        this.inflater = LayoutInflater.from(context);
        this.searchFilterClickListener = searchFilterClickListener;
    }

    @Override
    public int getItemCount() {
        return tagFilters.size();
    }

    /**
     * The cast holds because onCreateViewHolder returns SearchMutiFilterItemHolder for every view
     * type. Each row receives the whole Filter, not just its options.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SearchMutiFilterItemHolder) holder).render(tagFilters.get(position),searchFilterClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.components_item_search_filter_popup_item, parent, false);
        return new SearchMutiFilterItemHolder(view);
    }
}
