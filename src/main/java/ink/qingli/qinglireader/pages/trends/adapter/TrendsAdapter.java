/*
 * Feeds a RecyclerView with a header row followed by one row per FeedTrends entry. Position 0 is
 * always the switch header. It is bound with the sort listener, the current method, the trend
 * count and the tag list, and it is shown only when a tag id is set. Positions 1 and above map to
 * list index position minus 1. setMethod and setTagslist only store state and do not notify, so
 * the header changes only after the caller triggers a rebind.
 */
package ink.qingli.qinglireader.pages.trends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemSwitchHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

import java.util.ArrayList;
import java.util.List;

public class TrendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FeedTrends> trendsList;
    private Context mContext;
    private String tag_id;
    private String method;
    private LayoutInflater inflater;
    private TrendsSortListener trendsSortListener;
    private TrendsListener trendsListener;
    private List<Tag> tagslist = new ArrayList<>();

    /**
     * The two values only need to differ; getItemViewType returns them and both onBindViewHolder
     * and onCreateViewHolder compare against them.
     */
    private final static int TRENDS_TYPE = 56456;
    private final static int TRENDS_TITLE_TYPE = 76565;


    public TrendsAdapter(List<FeedTrends> trendsList, TrendsListener trendsListener, TrendsSortListener trendsSortListener, Context mContext, String tag_id, String method) {
        this.trendsList = trendsList;
        this.mContext = mContext;
        this.tag_id = tag_id;
        this.method = method;
        this.trendsSortListener = trendsSortListener;
        this.trendsListener = trendsListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so an empty list still shows the header; a null list
        // throws here.
        return trendsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TRENDS_TITLE_TYPE;
        } else {
            return TRENDS_TYPE;
        }
    }

    public int getIndexFix() {
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TRENDS_TYPE) {
            // Example: position 3 binds trendsList.get(2).
            int index = position - 1;


            if (index >= 0 && index < this.trendsList.size()) {
                TrendsItemHolder trendsItemHolder = (TrendsItemHolder) holder;
                // Entries without post detail are not bound, so a recycled holder keeps whatever
                // it showed before.
                if (this.trendsList.get(index).getItem_post_detail() != null) {
                    trendsItemHolder.render(this.trendsList.get(index).getItem_post_detail(), trendsListener, index, false, tag_id);
                }
            }
        } else {
            TrendsItemSwitchHolder trendsNotLoginHolder = (TrendsItemSwitchHolder) holder;

            if (!TextUtils.isEmpty(tag_id)) {
                trendsNotLoginHolder.show();
            } else {
                trendsNotLoginHolder.hide();
            }

            // Passes the number of loaded trends, or 0 if the list is null.
            trendsNotLoginHolder.render(this.trendsSortListener,this.method,trendsList==null?0:trendsList.size(),this.tagslist);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than TRENDS_TYPE builds the header holder.
        if (viewType == TRENDS_TYPE) {
            return new TrendsItemHolder(
                    inflater.inflate(R.layout.components_trends_item, parent, false)
            );
        } else {
            return new TrendsItemSwitchHolder(
                    inflater.inflate(R.layout.components_trends_switch_item, parent, false)
            );
        }
    }

    /**
     * Only stores the value; the header reads it on its next bind.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Keeps the given reference without copying, so later changes to that list show up on the next
     * header bind.
     */
    public void setTagslist(List<Tag> tagslist) {
        this.tagslist = tagslist;
    }
}
