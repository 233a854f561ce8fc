/*
 * A PagerSnapHelper whose only override, findTargetSnapPosition, returns the superclass result
 * unchanged, so snapping works exactly as in PagerSnapHelper.
 */
package ink.qingli.qinglireader.components.play;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class OneItemPagerSnapHelper extends PagerSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

}
