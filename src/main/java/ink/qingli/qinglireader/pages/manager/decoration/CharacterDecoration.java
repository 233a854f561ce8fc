/*
 * Adds spacing around list items by position: items at odd adapter positions get 12dp on the right
 * and 6dp on the left, even positions get the mirror, and every item gets 16dp above and 12dp
 * below. Each dp value is converted to pixels through ListRouterUtils.applyDimension and truncated
 * to an int.
 */
package ink.qingli.qinglireader.pages.manager.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class CharacterDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null && parent.getAdapter() != null) {
            // Adding one before the parity test sends odd positions to this branch. For example,
            // position 1 gives (1 + 1) % 2 == 0, so right is 12dp and left is 6dp, while position
            // 0 gets left 12dp and right 6dp.
            if ((layoutManager.getPosition(view) + 1) % 2 == 0) {
                outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 6.0F);
            } else {
                outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 6.0F);
            }
        }

        // Top and bottom are set even when the layout manager or adapter is missing, so those
        // items still get vertical spacing but no horizontal spacing.
        outRect.top = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        outRect.bottom = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    }
}
