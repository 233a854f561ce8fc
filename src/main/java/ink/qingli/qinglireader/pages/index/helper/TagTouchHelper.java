/*
 * Drives drag-to-reorder for the selected tag grid. It holds the same list the adapter shows, so
 * onMove reorders that list in place and tells the adapter which row moved. A drag starts on long
 * press only while canDrag is set. When a drag ends, clearView reports it to the TabSortListener
 * so the new order can be submitted. Swiping is disabled.
 */
package ink.qingli.qinglireader.pages.index.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.index.adapter.TagSelectAdapter;
import ink.qingli.qinglireader.pages.manager.listener.TabSortListener;

import java.util.Collections;
import java.util.List;

public class TagTouchHelper extends ItemTouchHelper.Callback {
    private List<Tag> tlist;
    private TagSelectAdapter tagSelectAdapter;
    private boolean canDrag;
    private TabSortListener sortListener;

    public TagTouchHelper(List<Tag> tlist, TagSelectAdapter tagSelectAdapter, TabSortListener sortListener) {
        this.tlist = tlist;
        this.tagSelectAdapter = tagSelectAdapter;
        this.sortListener = sortListener;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grid items can move sideways as well as vertically, so all four directions are allowed
        // there, while other layouts drag only up and down. The swipe flags are 0, which is why
        // onSwiped is empty.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        //Do not move the first or pinned items, and stay within the list
        if (fromPosition == 0 || toPosition == 0 || fromPosition >= tlist.size() || toPosition >= tlist.size()
                || tlist.get(fromPosition).getIs_pinned() == 1 || tlist.get(toPosition).getIs_pinned() == 1) {
            return false;
        }

        // Moves the item one step at a time with adjacent swaps, so every item in between shifts
        // by one. From 2 to 5 swaps (2,3), (3,4) and (4,5): the dragged tag ends at 5 and the
        // former items 3 to 5 move to 2 to 4.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(tlist, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(tlist, i, i - 1);
            }
        }
        // Must describe the same move just made on tlist so the adapter's rows stay in step with
        // the list.
        tagSelectAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs whenever a dragged item is released, even after a drag that moved nothing, so
        // endSort can fire without any change in order.
        if (sortListener != null) {
            sortListener.endSort();
        }
    }

}
