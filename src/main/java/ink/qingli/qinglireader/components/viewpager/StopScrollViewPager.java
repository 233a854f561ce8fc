/*
 * A ViewPager that, while an adapter is set and the first page is showing, takes every move event
 * of a touch for itself, so child views never get drags there. All other events go through the
 * normal ViewPager interception.
 */
package ink.qingli.qinglireader.components.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 停留在第一页时，拦截滑动事件
 */
public class StopScrollViewPager extends ViewPager {


    public StopScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public StopScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN and ACTION_UP still reach super here, so the pager keeps its own touch
        // tracking. A null adapter skips the check entirely.
        if (getAdapter() != null && getCurrentItem() == 0 && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
