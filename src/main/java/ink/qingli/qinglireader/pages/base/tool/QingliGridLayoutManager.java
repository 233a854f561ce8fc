package ink.qingli.qinglireader.pages.base.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A customized grid layout manager whose vertical scrolling can be disabled.
 *
 * <p>The layout manager provide the state of "Enabled Scroll" as the premise of working. We use
 * a boolean marker to track this state and use "call super" method to retain the original layout
 * manger functions.
 * */
public class QingliGridLayoutManager extends GridLayoutManager {
    /**
     * Marker to track whether the layout manager should enable scroll or no.
     * Default is true (Enabled mode).
     * */
    private boolean isScrollEnabled = true;

    /**
     * @param context - context in which the RecyclerView belongs.
     * @param spanCount - how many items in a line.
     * */
    public QingliGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @param context - context in which the RecyclerView belongs.
     * @param spanCount - how many items in a line.
     * @param orientation - the orientation of RecyclerView, vertical or horizontal scroll.
     * @param reverseLayout - whether items in a line is selected to reversed layout.
     * */
    public QingliGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Constructor used when the layout manager is set from XML.
     * @param context - context in which the RecyclerView belongs.
     * @param attrs - attribute set of the XML element.
     * @param defStyleAttr - default attribute.
     * @param defStyleRes - default style.
     * */
    public QingliGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The annotation sits above the Javadoc but still applies to this method.
     */
    @Override
    /**
     * Override scroll-able state judgment function to provide different return result
     * according to the marker.
     * */
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal manager reports false even when enabled. Horizontal
        // scrolling is not affected by the flag.
        return isScrollEnabled && super.canScrollVertically();
    }

    /**
     * User can use this API to adjust the state of the RecyclerView's scroll function dynamically.
     * @param flag - whether enabled scroll function or no.
     * */
    public void setScrollEnabled(boolean flag) {
        // There is no relayout here. The flag is read the next time RecyclerView asks whether it
        // can scroll, so a scroll already in progress is not stopped.
        this.isScrollEnabled = flag;
    }
}
