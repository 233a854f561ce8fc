/*
 * Gives items asymmetric horizontal offsets, 20dp on the outer edge and 7dp on the inner edge,
 * alternating by position as for a two-column grid.
 */
package ink.qingli.qinglireader.pages.charactercard.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class CharacterCardDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Without a layout manager or adapter, the offsets stay at the zeros set by the default
        // implementation.
        if (lm == null || parent.getAdapter() == null) {
            return;
        }
        // Shifts to a 1-based count: layout position 0 becomes 1 (odd, left column), and position
        // 1 becomes 2 (even, right column).
        int postition = lm.getPosition(view) + 1;

        if (postition % 2 == 0) {
            // 右列
            outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 20f);
            outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 7f);
        } else {
            outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 20f);
            outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 7f);
        }
    }
}
