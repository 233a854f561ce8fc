/*
 * Adds a top gap of 12 dip to RecyclerView items, converted to pixels through
 * ListRouterUtils.applyDimension, but skips the first two positions and the last one. It does
 * nothing until the list has both a layout manager and an adapter.
 */
package ink.qingli.qinglireader.pages.mine.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class UserGridDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null || parent.getAdapter() == null) {
            return;
        }
        int position = manager.getPosition(view);
        // With 5 items, positions 2 and 3 get the gap, while positions 0, 1 and 4 keep the default
        // offsets set by the super call.
        if (position > 1 && position < parent.getAdapter().getItemCount() - 1) {
            outRect.top = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
    }
}
