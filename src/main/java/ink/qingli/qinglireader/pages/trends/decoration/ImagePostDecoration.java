/*
 * Gives every RecyclerView item 3dp on its left and right whatever its position, so two
 * neighbouring items end up 6dp apart; top and bottom stay at zero.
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
 */
public class ImagePostDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call resets all four offsets to zero before the sides are set.
        super.getItemOffsets(outRect, view, parent, state);
                outRect.right = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 3.0f);
        outRect.left = (int) ListRouterUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 3.0f);
    }
}
