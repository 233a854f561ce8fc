package ink.qingli.qinglireader.components.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Paging scroll listener of the lists. While the list scrolls, showPostion gets the first visible
 * position. When the scroll comes to rest, onBottom is called if one of the last PRELOAD_COUNT + 1
 * items is in view or the list can't go further down; otherwise onTop if it can't go further up.
 * dy adds up the vertical scroll since the last setDy, so a caller can tell a drag at the edge
 * that moved nothing (dy 0) from a scroll that reached it.
 */
public class OnResultScrollListener extends RecyclerView.OnScrollListener {
    private static final int PRELOAD_COUNT = 2;
    private int dy;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.dy += dy;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            showPostion(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (isNearBottom(recyclerView)) {
            onBottom();
        } else if (!recyclerView.canScrollVertically(-1)) {
            onTop();
        }
    }

    private boolean isNearBottom(RecyclerView recyclerView) {
        if (!recyclerView.canScrollVertically(1)) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int last = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return last != RecyclerView.NO_POSITION && last >= layoutManager.getItemCount() - 1 - PRELOAD_COUNT;
    }

    public void onBottom() {

    }

    public void onTop() {

    }

    public void showPostion(int position) {

    }

    public int getDy() {
        return dy;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }
}
