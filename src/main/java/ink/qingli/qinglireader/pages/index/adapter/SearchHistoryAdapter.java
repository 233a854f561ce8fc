/*
 * Shows a search screen as a RecyclerView with a title block at position 0, built from the history
 * strings and tag filters, and one row per Feed in flist after it. getItemViewType gives position
 * 0 HISTORY_TITLE and every later row FEED_ITEM. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder shifts the position by one to index flist. The tag filters reach the title
 * row only after setFeedList has stored them; until then it receives null.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.SearchRecordTitleHolder;
import ink.qingli.qinglireader.pages.index.listener.SearchControlListener;
import ink.qingli.qinglireader.pages.index.search.holder.SearchRecommendListItemHolder;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type codes only need to differ; position 0 gets HISTORY_TITLE and every later
     * row gets FEED_ITEM.
     */
    private static final int HISTORY_TITLE = 34532;
    private static final int FEED_ITEM = 34533;
    private List<String> history;
    private Context mContext;
    private List<Feed> flist;
    /**
     * Tag filters handed to the title row; null until setFeedList is called.
     */
    private List<TagFilter> feedList;
    private LayoutInflater inflater;
    private SearchControlListener searchControlListener;

    /**
     * flist must be non-null, because getItemCount reads its size on every layout pass.
     */
    public SearchHistoryAdapter(List<String> history, List<Feed> flist, Context context, SearchControlListener searchControlListener) {
        this.history = history;
        this.mContext = context;
        this.flist = flist;
        this.searchControlListener = searchControlListener;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // One extra row for the title, so an empty flist still gives a count of 1 and the history
        // block is shown.
        return flist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HISTORY_TITLE : FEED_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HISTORY_TITLE) {
            SearchRecordTitleHolder searchRecordTitleHolder = (SearchRecordTitleHolder) holder;
            searchRecordTitleHolder.render(searchControlListener, history, feedList);
        } else {
            // Steps past the title row: position 3 maps to flist index 2.
            int feedPosition = position -1;
            // Leaves the row unbound when the shifted index falls outside the current flist.
            if (feedPosition <0 || feedPosition >= flist.size()) return;
            SearchRecommendListItemHolder searchRecommendListItemHolder = (SearchRecommendListItemHolder) holder;
            searchRecommendListItemHolder.render(flist.get(feedPosition), "search");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if ( i== HISTORY_TITLE) {
            View recordRoot = inflater.inflate(R.layout.components_search_default_title, viewGroup,false);
            return new SearchRecordTitleHolder(recordRoot);
        } else {
            View feedRoot = LayoutInflater.from(mContext).inflate(R.layout.components_search_recommend_item_list, viewGroup, false);
            return new SearchRecommendListItemHolder(feedRoot);
        }
    }

    /**
     * Only stores the reference; the title row reads it on its next bind, so the adapter must be
     * notified before the filters appear.
     */
    public void setFeedList(List<TagFilter> feedList) {
        this.feedList = feedList;
    }
}
