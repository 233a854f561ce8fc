/*
 * Sets item offsets in a two-column staggered list according to the adapter's view type, looked up
 * through the view's adapter position. Types 12316 and 12320 get a 16dp outer side, a 6dp inner
 * side and a 16dp bottom. Type 12318 gets only the bottom, and every other type gets no offset at
 * all.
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
 * 全局Decoration
 * <p>
 * 使用 staggeredGridLayoutManager 左右放数据双列
 * 对每个数据进行设置   外侧间隔为 edge 内侧间隔为 middle 底部间隔为 edge
 */
public class StoryDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (parent.getAdapter() == null) {
            return;
        }

        // The position comes from the layout manager, and the view type comes from the adapter at
        // that position, so wrapped adapters decide the type here.
        int position = layoutManager.getPosition(view);
        int viewtype = parent.getAdapter().getItemViewType(position);
        // At density 3, edgeSpace is 48px and middleSpace is 18px. Two cells in a row then sit
        // 18+18 = 36px apart, while the outer edges are 48px.
        int edgeSpace = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        int middleSpace = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 6.0F);


        switch (viewtype) {
            case 12316:
            case 12320:
                // The cast holds only under StaggeredGridLayoutManager, so these view types must
                // only appear in a list using that manager.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.getSpanIndex() == 1) {
                    outRect.right = edgeSpace;
                    outRect.left = middleSpace;

                } else if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = edgeSpace;
                    outRect.right = middleSpace;
                }
                // No top offset is set, so the vertical gap between rows is this bottom value
                // alone.
                outRect.bottom = edgeSpace;
                break;
            case 12318:
                outRect.bottom = edgeSpace;
                break;
        }
    }
}
