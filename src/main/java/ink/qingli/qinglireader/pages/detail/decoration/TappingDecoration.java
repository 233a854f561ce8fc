/*
 * Spaces list items in a pattern that repeats every three positions: 8dp above and below an item,
 * a 16dp outer margin on the first and third item of each group, and 8dp on the inner sides.
 */
package ink.qingli.qinglireader.pages.detail.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

/**
 * 详情页打赏控件分隔
 */
public class TappingDecoration extends RecyclerView.ItemDecoration {

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    RecyclerView.LayoutManager lm = parent.getLayoutManager();

    // Without a layout manager or an adapter, the offsets stay as the superclass set them.
    if (lm == null || parent.getAdapter() == null) {
      return;
    }
    int position = lm.getPosition(view);
    // Position 0 gives index 1 (left 16, right 8), position 1 gives 2 (8 and 8), position 2 gives
    // 0 (left 8, right 16), and position 3 starts the cycle again.
    int index = (position + 1) % 3;
    if (index == 0) {
      outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16);
      outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
    } else if (index == 1) {
      outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
      outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16);
    } else {
      outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
      outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
    }

    outRect.top = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
    outRect.bottom = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8);
  }
}
