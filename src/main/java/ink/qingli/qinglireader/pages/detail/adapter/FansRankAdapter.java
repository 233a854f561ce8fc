/*
 * Lists a fans ranking with one row per fan plus a trailing summary row. getItemViewType gives up
 * to the first three positions a top style, the later fan positions a normal style, and the extra
 * last position the bottom style. onCreateViewHolder builds the holder that matches each style.
 * onBindViewHolder renders the fan at the same index, or passes the list size to the bottom row.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.pages.detail.holder.FansItemBottomHolder;
import ink.qingli.qinglireader.pages.detail.holder.FansItemHolder;
import ink.qingli.qinglireader.pages.detail.holder.FansTopItemHolder;

import java.util.List;

public class FansRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;

    private List<FansInfo> fansRankList;

    private static final int NORMAL_TYPE = 6531;
    private static final int TOP_TYPE = 5132;
    private static final int BOTTOM_TYPE = 6532;

    public FansRankAdapter(Context context, List<FansInfo> list) {
        this.mContext = context;
        this.fansRankList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the bottom summary. The list must be non-null, since its size is read
        // here, and an empty list gives a single bottom row.
        return this.fansRankList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with five fans: the count is six, positions 0 to 2 are top, 3 and 4 are normal,
        // and 5 is the bottom. With two fans, positions 0 and 1 are top and 2 is the bottom.
        if (position == getItemCount() - 1) {
            return BOTTOM_TYPE;
        } else if (position <= 2 && getItemCount() > 1) {
            return TOP_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TOP_TYPE) {
            FansTopItemHolder topHolder = (FansTopItemHolder) holder;
            // Positions map straight to list indexes, and the check skips rendering for any index
            // outside the list.
            if (position >= 0 && position < this.fansRankList.size()) {
                topHolder.render(this.fansRankList.get(position));
            }
        } else if (getItemViewType(position) == BOTTOM_TYPE) {
            ((FansItemBottomHolder) holder).render(this.fansRankList.size());
        } else {
            FansItemHolder itemHolder = (FansItemHolder) holder;
            if (position >= 0 && position < this.fansRankList.size()) {
                itemHolder.render(this.fansRankList.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TOP_TYPE) {
            return new FansTopItemHolder(inflater.inflate(R.layout.components_item_fans_rank_top, parent, false));
        } else if (viewType == BOTTOM_TYPE) {
            return new FansItemBottomHolder(inflater.inflate(R.layout.components_item_fans_rank_bottom, parent, false));
        } else {
            return new FansItemHolder(inflater.inflate(R.layout.components_item_fans_rank_normal, parent, false));
        }
    }
}
