/*
 * Shares touch gestures with its parent, letting the parent intercept only when this list cannot
 * scroll further in the gesture's main direction. Direction is measured from the down position
 * kept in startX and startY, not from the previous move. Interception is handed back to the parent
 * when the gesture ends or is cancelled.
 */
package ink.qingli.qinglireader.components.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class Viewpager2RecyclerView extends RecyclerView {

    private int startX;
    private int startY;

    public Viewpager2RecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, and both move checks subtract from
                // these down coordinates.
                startX = (int) event.getX();
                startY = (int) event.getY();
                // Blocking the parent on down lets this view see the first moves before the parent
                // can claim the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // A down at x 300 and a move to x 200 is a 100-pixel drag to the left, so
                // canScrollHorizontally(100) asks whether content remains toward the end. If none
                // remains, the parent is allowed to intercept. Equal distances fall to the
                // vertical branch.
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    // 水平滑动
                    getParent().requestDisallowInterceptTouchEvent(
                            canScrollHorizontally(startX - endX));
                } else {
                    // 垂直滑动
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Once the gesture ends, the parent is allowed to intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public Viewpager2RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Viewpager2RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
