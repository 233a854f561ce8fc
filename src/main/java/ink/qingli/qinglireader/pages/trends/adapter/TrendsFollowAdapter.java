/*
 * Renders the followed-trends feed: a header row at position 0 backed by TrendsNotLoginHolder,
 * then one TrendsItemHolder per FeedTrends entry. The header is hidden when SessionStore reports a
 * logged-in user and shown otherwise. That check runs again on every bind, so rebinding position 0
 * after login or logout updates the header.
 */
package ink.qingli.qinglireader.pages.trends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsNotLoginHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;

import java.util.List;

public class TrendsFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeedTrends> trendsList;
    private Context mContext;
    private LayoutInflater inflater;
    private TrendsListener trendsListener;


    public TrendsFollowAdapter(List<FeedTrends> trendsList, TrendsListener trendsListener, Context mContext) {
        this.trendsList = trendsList;
        this.mContext = mContext;
        this.trendsListener = trendsListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the login header, so an empty feed still yields one row.
        return trendsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            // View types are the plain literals 0 and 1; onBindViewHolder and onCreateViewHolder
            // compare against the same values.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TrendsNotLoginHolder trendsNotLoginHolder = (TrendsNotLoginHolder) holder;

            if (SessionStore.getInstance().isLogin(mContext)) {
                trendsNotLoginHolder.hide();
            } else {
                trendsNotLoginHolder.show();
            }

        } else {
            TrendsItemHolder trendsItemHolder = (TrendsItemHolder) holder;

            // Shifts past the header; for example, adapter position 1 reads trendsList.get(0).
            position = position - 1;

            if (position >= 0 && position < this.trendsList.size()) {
                // Items with no post detail are skipped, and the holder keeps its previous
                // content.
                if (this.trendsList.get(position).getItem_post_detail() != null) {
                    // Uses the three-argument render, while TrendsAdapter also passes a flag and a
                    // tag id.
                    trendsItemHolder.render(this.trendsList.get(position).getItem_post_detail(), trendsListener, position);
                }
            }
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new TrendsNotLoginHolder(
                    inflater.inflate(R.layout.components_trends_not_login, parent, false)
            );
        } else {
            return new TrendsItemHolder(
                    inflater.inflate(R.layout.components_trends_item, parent, false)
            );
        }
    }
}
