/*
 * Spaces out the cells of a three-column grid. Every cell past the first three gets a 12dp top
 * gap. Side gaps are split so that neighbouring columns sit 12dp apart: 8dp on the right of column
 * 0 plus 4dp on the left of column 1, and 4dp on the right of column 1 plus 8dp on the left of
 * column 2.
 */
package ink.qingli.qinglireader.pages.index.holder.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class NewTypeHorItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position divided by 3 is the row, so positions 0 to 2 get no top gap and
        // positions from 3 on get 12dp. NO_POSITION (-1) also divides to 0.
        if((parent.getChildAdapterPosition(view)/3) > 0) outRect.top = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12);
        // The cast needs a GridLayoutManager, and a span index above 2 gets no side gap.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)view.getLayoutParams();
        if(params.getSpanIndex() == 0) outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
        if(params.getSpanIndex() == 1) {
            outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 4);
            outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 4);
        }
        if(params.getSpanIndex() == 2) outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
    }
}
