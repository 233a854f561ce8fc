/*
 * Sets the spacing around each child of the bookshelf list: the first two layout positions act as
 * header rows, and the items after them whose adapter view type is 5125 form a three-column grid.
 * Grid items get a 15dp outer margin on the left or right column only, plus a 24dp gap below every
 * grid row.
 */
package ink.qingli.qinglireader.pages.bookshelf.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class GridBookShelfDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation clears outRect, so any side not set below stays at zero.
        super.getItemOffsets(outRect, view, parent, state);
        // Layout positions 0 and 1 sit outside the grid and get only a bottom gap: none for
        // position 0, and 12dp for position 1.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.bottom = 0;
        } else if (parent.getChildLayoutPosition(view) == 1) {
            outRect.bottom = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        } else {
            // With no adapter attached, the view type cannot be read, and grid items get no
            // offsets.
            if (parent.getAdapter() != null) {
                // The type is looked up by adapter position, while the header checks above use
                // layout position.
                int type = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
                if (type == 5125) {
                    // The first two adapter positions are skipped so the grid starts at column 0:
                    // position 2 gives 0 (left column), 3 gives 1 (middle), 4 gives 2 (right), and
                    // 5 gives 0 again.
                    int pos = (parent.getChildAdapterPosition(view) - 2) % 3;
                    if (pos == 0) {
                        outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                    } else if (pos == 2) {
                        outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                    }
                    outRect.bottom = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 24.0F);
                }
            }
        }
    }
}
