/*
 * Keeps horizontal drags inside this RecyclerView by telling its parent not to intercept touches
 * while the motion is more horizontal than vertical. lastX and lastY hold the screen position of
 * the previous event, so direction is judged step by step between moves, not from where the
 * gesture began.
 */
package ink.qingli.qinglireader.components.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    int lastX = 0;
    int lastY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are in screen space, so they do not change if this view itself moves
        // during the drag.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the gesture on down stops the parent from taking it before the first
                // move shows a direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX + 0;
                int deltaY = y - lastY + 0;
                // Ties count as horizontal: a step of dx 5, dy 5 keeps the parent out, while dx 2,
                // dy 6 lets it intercept.
                if (Math.abs(deltaX) >= Math.abs(deltaY))
                    getParent().requestDisallowInterceptTouchEvent(true);
                else
                    getParent().requestDisallowInterceptTouchEvent(false);
                // Updating the reference point after each move makes the next comparison cover
                // just the latest step.
                lastX = x;
                lastY = y;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
