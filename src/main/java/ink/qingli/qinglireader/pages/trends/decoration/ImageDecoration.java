/*
 * Spaces the items of a three-column RecyclerView grid. The column comes from the adapter
 * position, each column gets its own left and right offsets, and every item gets 4dp below it.
 */
package ink.qingli.qinglireader.pages.trends.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

/**
 * @package ink.qingli.qinglireader.pages.trends.decoration
 * @description: 三列图片网格的间距
 */
public class ImageDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The left column gets 4dp on its right and the right column 4dp on its left, while the
        // middle one gets 2dp on each side, so both gaps come to 4dp; position 4 gives 4 % 3 = 1,
        // which is the middle column.
        if (position % 3 == 0) {
            outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 4.0f);
        } else if (position % 3 == 2) {
            outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 4.0f);
        } else {
            outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 2.0f);
            outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 2.0f);
        }
        outRect.bottom = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 4.0f);
    }
}
