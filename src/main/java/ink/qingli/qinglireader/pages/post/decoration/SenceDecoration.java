/*
 * Adds a 16 dip bottom offset below every item of the RecyclerView, computed through
 * ArticleUtils.applyDimension and truncated to whole pixels by the int cast.
 */
package ink.qingli.qinglireader.pages.post.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.ArticleUtils;

public class SenceDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = (int) ArticleUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);
    }

}
