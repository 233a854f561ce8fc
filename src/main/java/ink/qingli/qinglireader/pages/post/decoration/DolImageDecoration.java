/*
 * Sets horizontal spacing for list items by adapter position. The first item gets no extra
 * offsets, and the rest alternate between 16/8 and 8/16 dip left/right margins.
 */
package ink.qingli.qinglireader.pages.post.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.ArticleUtils;

public class DolImageDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager!=null && parent.getAdapter()!=null){
            int i = layoutManager.getPosition(view);

            // Example: position 1 gives (1+1)%2 == 0, so left 16 and right 8. Position 2 takes the
            // else branch, with left 8 and right 16. Position 0 keeps what super set.
            if (i>0) {
                if ((i + 1) % 2 == 0) {
                    outRect.left = (int) ArticleUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    outRect.right = (int) ArticleUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8.0F);
                }else{
                    outRect.left = (int) ArticleUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 8.0F);
                    outRect.right = (int) ArticleUtils.applyDimension(parent, TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                }
            }



        }
    }
}
