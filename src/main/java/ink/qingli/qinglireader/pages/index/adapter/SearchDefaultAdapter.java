/*
 * Builds the default search screen from a flat list of strings, in which the strings themselves
 * decide each row's kind. The markers "hot_search" and "history_search" become title rows, and any
 * other string becomes an item row. getItemViewType reads slist at each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder for the
 * same type.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.index.holder.SearchRecordItemHolder;
import ink.qingli.qinglireader.pages.index.holder.SearchRecordTitleHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchDefaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private final int HOT_SEARCH_TYPE = 0;
    private final int HISTORY_SEARCH_TYPE = 1;
    private final int NORMAL_TYPE = 2;

    /**
     * Entries act both as data and as row-type markers; the list is empty until setSlist is
     * called.
     */
    private List<String> slist = new ArrayList<>();

    public SearchDefaultAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public int getItemViewType(int position) {
        // A switch on a String compares with equals, and a null entry throws NullPointerException.
        switch (slist.get(position)) {
            case "hot_search":
                return HOT_SEARCH_TYPE;
            case "history_search":
                return HISTORY_SEARCH_TYPE;
            default:
                return NORMAL_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return slist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // These casts follow the mapping in onCreateViewHolder, so changing one without the other
        // raises ClassCastException here; no content is set on the holders.
        switch (getItemViewType(position)) {
            case HISTORY_SEARCH_TYPE:
                SearchRecordTitleHolder title = (SearchRecordTitleHolder) holder;
                break;
            case HOT_SEARCH_TYPE:
                SearchRecordTitleHolder title1 = (SearchRecordTitleHolder) holder;
                break;
            case NORMAL_TYPE:
                SearchRecordItemHolder normal = (SearchRecordItemHolder) holder;
                break;
            default:
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HISTORY_SEARCH_TYPE:
                return new SearchRecordTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.components_search_default_title, parent, false));
            case HOT_SEARCH_TYPE:
                // Hot and history titles share the same holder class and layout.
                return new SearchRecordTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.components_search_default_title, parent, false));
            case NORMAL_TYPE:
                return new SearchRecordItemHolder(LayoutInflater.from(mContext).inflate(R.layout.components_search_default_item, parent, false));
            default:
                return new SearchRecordItemHolder(LayoutInflater.from(mContext).inflate(R.layout.components_search_default_item, parent, false));
        }

    }


    public void setSlist(List<String> slist) {
        // Replaces the list without notifying; the caller must refresh the adapter.
        this.slist = slist;
    }
}
