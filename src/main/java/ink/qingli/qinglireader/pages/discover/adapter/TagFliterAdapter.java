/*
 * Merges several sources into one list: a row per filter, a split row, the rows of a
 * SearchDataAdapter, and a final row. That final row shows an empty-page message only when the
 * search data is empty. Positions after the split are shifted down by the filter count plus one
 * before they reach the search adapter, which creates and binds those rows itself. Filter rows
 * report clicks through the listener given at construction.
 */
package ink.qingli.qinglireader.pages.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.pages.discover.holder.FilterHolder;
import ink.qingli.qinglireader.pages.discover.holder.SplitHolder;
import ink.qingli.qinglireader.pages.discover.listener.OnFilterClickListener;
import ink.qingli.qinglireader.pages.index.adapter.SearchDataAdapter;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;

import java.util.List;

public class TagFliterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FILTER_TYPE = 123;
    private static final int SPLITE_TYPE = 125;
    private static final int EMPTY_TYPE = 126;
    private List<Filter> tagFilters;
    private LayoutInflater inflater;
    private Context mContext;
    private OnFilterClickListener onFilterClickListener;
    private SearchDataAdapter searchDataAdapter;
    public TagFliterAdapter(Context context, List<Filter> list, SearchDataAdapter dataAdapter, OnFilterClickListener onFilterClickListener) {
        this.searchDataAdapter = dataAdapter;
        this.mContext = context;
        this.tagFilters = list;
        this.onFilterClickListener = onFilterClickListener;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 filters and 4 search rows the count is 9: positions 0 to 2 are filters, 3 is the
        // split, 4 to 7 map to search rows 0 to 3, and 8 is the trailing empty row.
        if (position < tagFilters.size()) {
            return FILTER_TYPE;
        } else if (position == tagFilters.size()) {
            return SPLITE_TYPE;
        } else if (position < getItemCount() - 1) {
            return searchDataAdapter.getItemViewType(position - tagFilters.size() - 1);
        } else {
            return EMPTY_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FILTER_TYPE) {
            return new FilterHolder(inflater.inflate(R.layout.components_tag_filter, parent, false));
        } else if (viewType == SPLITE_TYPE) {
            return new SplitHolder(inflater.inflate(R.layout.components_item_split, parent, false));
        } else if (viewType == EMPTY_TYPE) {
            return new EmptyPageViewHolder(inflater.inflate(R.layout.components_empty, parent, false));
        }
        // Any type not handled above belongs to the search adapter, so that adapter builds the
        // holder.
        return searchDataAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch recomputes the view type. Filter rows receive the click listener before they
        // are rendered with their position and filter.
        if (getItemViewType(position) == FILTER_TYPE) {
            ((FilterHolder) holder).setOnFilterClickListener(onFilterClickListener);
            ((FilterHolder) holder).render(position, tagFilters.get(position));
        } else if (getItemViewType(position) == SPLITE_TYPE) {
            // the split row has nothing to bind
        } else if (getItemViewType(position) == EMPTY_TYPE) {
            // The trailing row is always present, so it is hidden whenever the search adapter has
            // at least one item.
            if (searchDataAdapter.getItemCount() == 0) {
                ((EmptyPageViewHolder) holder).setWarnMessage(mContext.getString(R.string.search_other));
                ((EmptyPageViewHolder) holder).setEmptyMessage(mContext.getString(R.string.this_empty));
                ((EmptyPageViewHolder) holder).show();
            } else {
                ((EmptyPageViewHolder) holder).hide();
            }
        } else {
            // Subtracting the filter count and the split row gives the search adapter its own
            // index.
            searchDataAdapter.onBindViewHolder(holder, position - tagFilters.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the split and the trailing empty row.
        return tagFilters.size() + searchDataAdapter.getItemCount() + 2;
    }
}
