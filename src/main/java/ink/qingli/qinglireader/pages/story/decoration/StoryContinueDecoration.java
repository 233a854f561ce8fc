/*
 * Gives items in a two-column staggered grid their spacing, leaving the first two layout positions
 * without offsets. Each item's outer side gets a full 16dp edge, while its inner side, top and
 * bottom each get half of it, so neighbouring items meet with a full edge between them.
 */
package ink.qingli.qinglireader.pages.story.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ink.qingli.qinglireader.utils.ListRouterUtils;

/**
 * 双列瀑布流的decoration，前两项不设置间距
 * 要在左右加上不同的边距来调整显示
 */
public class StoryContinueDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager()==null){
            return;
        }
        if (parent.getAdapter()==null){
            return;
        }
        // Layout positions 0 and 1 return here and keep whatever offsets outRect arrives with.
        int position = parent.getChildLayoutPosition(view);
        if (position <= 1) {
            return;
        }


        // At a density of 2, 16dp is 32px. The two columns then sit 16+16 = 32px apart and rows
        // 16+16 = 32px apart, matching the outer edge.
        int edgeSpace = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);

        // The cast requires a StaggeredGridLayoutManager; any other layout manager throws
        // ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams.getSpanIndex() == 1) {
            outRect.right = edgeSpace;
            outRect.left = edgeSpace / 2;

        } else if (layoutParams.getSpanIndex() == 0) {
            outRect.left = edgeSpace;
            outRect.right = edgeSpace / 2;
        }
        outRect.bottom = edgeSpace / 2;
        outRect.top = edgeSpace / 2;
    }
}
