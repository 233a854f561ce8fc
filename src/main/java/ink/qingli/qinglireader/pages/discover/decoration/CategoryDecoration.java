/*
 * Adds spacing around each category grid cell based on the view type the list's adapter reports.
 * Top items get a larger top gap and a side gap between the pair, and normal items are spaced as
 * three columns. Any other row gets only a top gap. All sizes are given in dp and converted
 * through ListRouterUtils.applyDimension.
 */
package ink.qingli.qinglireader.pages.discover.decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.pages.discover.adapter.DiscoverCategoryAdapter;
import ink.qingli.qinglireader.utils.ListRouterUtils;

public class CategoryDecoration extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position=parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter=parent.getAdapter();
        if(adapter!=null){
            int itemviewType=adapter.getItemViewType(position);
            if(itemviewType==DiscoverCategoryAdapter.TOP_TYPE){
                outRect.top= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,26f);
                // Top items sit at positions 0 and 1, so an even position is the left cell and
                // gets its gap on the right.
                if(position%2==0){
                    outRect.right= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,12f);
                }else{
                    outRect.left= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,12f);
                }
            }else if(itemviewType==DiscoverCategoryAdapter.NORMAL_TYPE) {
                outRect.top= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,30f);
                // Normal items start at position 2, so (position - 2) % 3 gives the column.
                // Position 5 yields 0, the left column, with a 12dp right gap. Position 6 yields
                // 1, the middle, with 6dp on each side.
                if((position-2)%3==0){
                    outRect.right= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,12f);
                }else if((position-2)%3==1){
                    outRect.right= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,6f);
                    outRect.left= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,6f);
                }else{
                    outRect.left= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,12f);
                }
            }else{
                outRect.top= (int) ListRouterUtils.applyDimension(parent,TypedValue.COMPLEX_UNIT_DIP,24f);
            }
        }
    }
}
