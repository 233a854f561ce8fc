/*
 * A GridLayoutManager that always reports it cannot scroll vertically, so a RecyclerView using it
 * does not scroll vertically in response to drags or flings. Horizontal scrolling still follows
 * GridLayoutManager's own rules for the chosen orientation.
 */
package ink.qingli.qinglireader.components.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class VerticalCantScrollGridLayoutManager extends GridLayoutManager {
    public VerticalCantScrollGridLayoutManager(Context context, AttributeSet attrs,
                                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Returned without any check, so this holds for every constructor's span count and
        // orientation.
        return false;
    }

    public VerticalCantScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public VerticalCantScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
