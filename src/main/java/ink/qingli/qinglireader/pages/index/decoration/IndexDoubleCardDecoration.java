/*
 * Adds horizontal gaps to items of one adapter view type laid out two per row in a
 * GridLayoutManager. Each outer edge gets 12dp, and the two columns each give 6dp toward the gap
 * between them, so that gap also totals 12dp. Items of other types, and a parent with no layout
 * manager or adapter, get no offset.
 */
package ink.qingli.qinglireader.pages.index.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

/**
 * 双列 对齐装饰剂
 */
public class IndexDoubleCardDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared with the adapter's getItemViewType result for each item.
     */
    private int type_code = 0;

    /**
     *
     * @param type_code 表示当前设置装饰剂的卡片类型
     */
    public IndexDoubleCardDecoration(int type_code) {
        this.type_code = type_code;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager == null || parent.getAdapter() == null) {
            return;
        }

        int position = layoutManager.getPosition(view);
        int type = parent.getAdapter().getItemViewType(position);

        int dp12 = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12F);

        if (type != type_code) {
            // 非目标类型的卡片无需设置装饰剂
            return;
        }

        // The cast assumes the parent uses a GridLayoutManager.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Right column: 6dp inside and 12dp outside. Span index 0 mirrors this. Any other span
        // index leaves outRect unchanged.
        if (lp.getSpanIndex() == 1) {
            outRect.right = dp12;
            outRect.left = dp12 / 2;
        } else if (lp.getSpanIndex() == 0) {
            outRect.left = dp12;
            outRect.right = dp12 / 2;
        }
    }

}
