/*
 * Gives every item in a RecyclerView 16dp of space above and below, converted from dp through
 * ListRouterUtils. This happens only once the RecyclerView has both a layout manager and an
 * adapter. Because the offsets of neighbouring items add up, two adjacent items end up 32dp apart.
 */
package ink.qingli.qinglireader.pages.index.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class IndexGridDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getLayoutManager() == null || parent.getAdapter() == null) {
            return;
        }

        int dp16 = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16F);
        outRect.top = dp16;
        outRect.bottom = dp16;

    }

}
