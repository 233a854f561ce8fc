/*
 * Wraps another RecyclerView adapter with a header row at position 0 and a footer row after the
 * last child item, shifting every child position up by one. View types, creation and binding for
 * child rows are passed to the child adapter with the shifted position. In a staggered grid, the
 * header, rows up to fullSpanIndex and the footer are stretched across all columns.
 */
package ink.qingli.qinglireader.pages.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BottomHolder;
import ink.qingli.qinglireader.pages.base.holder.TopHolder;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;

public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Child view types are returned unchanged, so the child adapter must not use 2000 or 2001 as
     * its own types.
     */
    private static final int TOP = 2000;
    private static final int BOTTOM = 2001;
    private RecyclerView.Adapter childAdapter;
    private PageIndicator pageIndicator;
    private Context mContext;
    private int topColor;
    private int paddingBottom;
    private int fullSpanIndex;

    public BaseListAdapter(Context context, RecyclerView.Adapter adapter, PageIndicator pageIndicator) {
        mContext = context;
        childAdapter = adapter;
        this.pageIndicator = pageIndicator;
    }

    /**
     * Maps a child position to its wrapper position, for example child item 0 to row 1.
     */
    public int getChildIndex(int index) {
        return index + 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 child items give 7 rows: header at 0, children at 1 to 5, footer at 6.
        return childAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TOP;
        } else if (position == childAdapter.getItemCount() + 1) {
            return BOTTOM;
        } else {
            return childAdapter.getItemViewType(position - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TOP) {
            ((TopHolder) holder).setColor(topColor);
        } else if (getItemViewType(position) == BOTTOM) {
            ((BottomHolder) holder).setEnd(pageIndicator, paddingBottom);
        } else {
            // The child gets its own index back, for example wrapper row 3 becomes child item 2.
            childAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TOP) {
            return new TopHolder(LayoutInflater.from(mContext).inflate(R.layout.components_adapter_top, parent, false));
        } else if (viewType == BOTTOM) {
            return new BottomHolder(LayoutInflater.from(mContext).inflate(R.layout.components_adapter_bottom, parent, false));
        } else {
            return childAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // fullSpanIndex counts wrapper rows, header included. With its default of 0, only the
            // header and the footer span full width.
            if (holder.getLayoutPosition() <= fullSpanIndex || holder.getLayoutPosition() == getItemCount() - 1) {
                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                staggeredGridLayoutParams.setFullSpan(true);
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
            }
        }
    }

    /**
     * These setters only store values, which take effect on the next bind or attach; they do not
     * refresh the list.
     */
    public void setFullSpanIndex(int index) {
        fullSpanIndex = index;
    }

    public void setTopColor(int color) {
        topColor = color;
    }

    public void setPaddingBottom(int padding) {
        paddingBottom = padding;
    }
}
