/*
 * Spaces a list with one header followed by a three-column grid. The header gets a 12dp gap below
 * it. Grid items get a 15dp left or right outer margin on the edge columns, and only the middle
 * column gets a 16dp bottom gap. Every child is treated as a grid cell, whatever its view type.
 */
package ink.qingli.qinglireader.pages.bookshelf.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.utils.ListRouterUtils;

public class GridDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildLayoutPosition(view)==0){
            outRect.bottom= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,12.0F);
        }else {
            // Skips the single header: adapter position 1 gives 0 (left), 2 gives 1 (middle), and
            // 3 gives 2 (right). A child with no adapter position (-1) gives -2 in Java, so it
            // falls to the bottom-gap branch.
            int pos=(parent.getChildAdapterPosition(view)-1)%3;
            if (pos==0){
                outRect.left= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,15.0F);
            }else if (pos==2){
                outRect.right= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,15.0F);
            }else{
                outRect.bottom= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,16.0F);
            }
        }
    }
}
