/*
 * Spaces items of a two-column staggered grid with a 12dp outer side and half that on the inner
 * side, top and bottom. It applies this to every position, whatever its view type.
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
 * 类说明：
 * 保证  左右 ，上下间隔都是相等的
 */
public class StorySimpleDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        if (parent.getLayoutManager()==null){
            return;
        }
        if (parent.getAdapter()==null){
            return;
        }
        // At density 2 this is 24px. Columns meet with 12+12 = 24px between them and rows with
        // 12+12 = 24px, while the first row's top and the last row's bottom get only 12px.
        int edgeSpace = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12.0F);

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
