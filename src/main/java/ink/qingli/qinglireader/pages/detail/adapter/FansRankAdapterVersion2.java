/*
 * Shows a fans ranking as one top row holding the leading fans, then one normal row for each later
 * fan, then an empty bottom row. The top holder receives the whole list. A normal row at position
 * p maps to list index p + 2, so position 1 shows index 3, the first fan outside the top row. The
 * row count is kept at two or more, so the top and bottom rows exist even for an empty list.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.pages.base.holder.BottomHolder;
import ink.qingli.qinglireader.pages.detail.holder.FansItemHolder;
import ink.qingli.qinglireader.pages.detail.holder2.FansTopHolderVersion2;

import java.util.List;

public class FansRankAdapterVersion2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;

    private List<FansInfo> fansRankList;

    private static final int NORMAL_TYPE = 6531;
    private static final int TOP_TYPE = 5132;
    private static final int BOTTOM_TYPE = 6532;

    public FansRankAdapterVersion2(Context context, List<FansInfo> list) {
        this.mContext = context;
        this.fansRankList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Size minus one covers the top row, one row for each index from 3 onward, and the bottom
        // row. Ten fans give nine rows: top, seven normal rows for indexes 3 to 9, and the bottom.
        // Three or fewer fans still give two rows, top and bottom.
        return Math.max(this.fansRankList.size() - 1, 2);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return BOTTOM_TYPE;
        } else if (position == 0) {
            return TOP_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TOP_TYPE) {
            FansTopHolderVersion2 topHolder = (FansTopHolderVersion2) holder;
            // Here the position is always 0, because the count is at least two and so the last row
            // is never 0. The check therefore only tests for a non-empty list, and an empty list
            // hides the top row instead of rendering it.
            if (position >= 0 && position < this.fansRankList.size()) {
                topHolder.render(this.fansRankList);
                topHolder.show();
            } else {
                topHolder.hide();
            }
        } else if (getItemViewType(position) != BOTTOM_TYPE) {
            FansItemHolder itemHolder = (FansItemHolder) holder;
            // the top item shows the first three fans, so normal rows start at index 3
            int rank = position + 2;
            // An index outside the list renders nothing. With three or fewer fans no normal rows
            // exist at all.
            if (rank >= 0 && rank < this.fansRankList.size()) {
                itemHolder.render(this.fansRankList.get(rank));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TOP_TYPE) {
            return new FansTopHolderVersion2(inflater.inflate(R.layout.components_fansrank_top, parent, false));
        } else if (viewType == BOTTOM_TYPE) {
            return new BottomHolder(inflater.inflate(R.layout.components_empty_item, parent, false));
        } else {
            return new FansItemHolder(inflater.inflate(R.layout.components_fansrank_nor, parent, false));
        }
    }
}
