/*
 * Lets the user reorder chapters by dragging them up and down in a list whose adapter row 0 is a
 * header, so the chapter list index is always the adapter position minus 1. onMove checks both
 * positions, shifts the chapter through the list one swap at a time, and then tells the adapter
 * about the move so the list and the rows stay in step. Drags are never started by a long press; a
 * caller must start them. When the item is let go, clearView tells the SortListener that sorting
 * has ended.
 */
package ink.qingli.qinglireader.pages.manager.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.manager.listener.SortListener;

import java.util.Collections;
import java.util.List;

public class ChapterTouchHelper extends ItemTouchHelper.Callback {
  private List<Chapter> clist;

  private RecyclerView.Adapter<RecyclerView.ViewHolder> mBaseListAdapter;
  private SortListener sortListener;

  public ChapterTouchHelper(List<Chapter> clist, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, SortListener listener) {
    this.clist = clist;
    this.mBaseListAdapter = adapter;
    this.sortListener = listener;
  }

  @Override
  public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    // Only vertical dragging is allowed; the swipe flags are 0, so no swipe gesture is offered.
    int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    return makeMovementFlags(dragFlag, 0);
  }

  // Adapter position 0 is the header, so list index = adapter position - 1
  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
    int fromPosition = viewHolder.getAdapterPosition();
    int toPosition = target.getAdapterPosition();
    if (fromPosition == 0 || toPosition == 0) {
      return false;
    }

    // An adapter position of clist.size() + 1 or more has no chapter behind it, so swapping there
    // would go out of bounds.
    if (fromPosition >= clist.size() + 1) {
      return false;
    }

    if (toPosition >= clist.size() + 1) {
      return false;
    }

    // Moving down from adapter 1 to 3 swaps list indices (0,1) and then (1,2), which carries the
    // chapter from index 0 to index 2.
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(clist, i - 1, i);
      }
    } else {
      // Moving up from adapter 3 to 1 swaps list indices (2,1) and then (1,0).
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(clist, i - 1, i - 2);
      }
    }
    mBaseListAdapter.notifyItemMoved(fromPosition, toPosition);
    return true;
  }


  @Override
  public boolean isLongPressDragEnabled() {
    // Drags must be started with ItemTouchHelper.startDrag, which ChapterManagerHolder calls on
    // touch down.
    return false;
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    super.onSelectedChanged(viewHolder, actionState);
  }

  //当Item松开时会调用此方法
  @Override
  public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    if (null != sortListener) {
      sortListener.endSort();
    }
  }
}
