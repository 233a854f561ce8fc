/*
 * Sets only horizontal offsets, and only for cells whose view type is 12412, choosing them by the
 * span the cell starts in. Other view types get no offset, and no item gets a top or bottom
 * offset.
 */
package ink.qingli.qinglireader.pages.story.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

/**
 * 类说明： 连载页面的 全局decoration
 *
 */
public class StoryTagDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (parent.getAdapter() == null) {
            return;
        }

        int position = layoutManager.getPosition(view);
        int viewtype = parent.getAdapter().getItemViewType(position);

        int edgeSpace = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);


        switch (viewtype) {
            case 12412:
                // Casting to GridLayoutManager.LayoutParams requires the list to use a
                // GridLayoutManager.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Span 2 takes the right edge and span 0 the left, and every other span gets half
                // on each side. At density 2, 16dp is 32px, so neighbouring cells meet with 16+16
                // = 32px between them, equal to the outer edge.
                if (layoutParams.getSpanIndex() == 2) {
                    outRect.right = edgeSpace;
                    outRect.left = edgeSpace / 2;
                } else if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = edgeSpace;
                    outRect.right = edgeSpace / 2;
                } else {
                    outRect.left = edgeSpace / 2;
                    outRect.right = edgeSpace / 2;
                }
        }
    }

}
