/*
 * Detects a double tap from ACTION_DOWN events only. A second press counts when it lands within 30
 * pixels of the first on each axis and less than 300 ms after it. A second press that misses
 * either test becomes the new first press. onTouch returns true only for the press that completes
 * a double tap, so every other event is left to other handlers.
 */
package ink.qingli.qinglireader.pages.detail.listener;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class DoubleClickListener implements View.OnTouchListener {
    private DoubleClickSuccListener doubleClickSuccListener;
    private PointF pointSecond;
    private PointF pointFirst;
    /**
     * Between events this is 0 or 1: 0 after a success, and 1 once a first press is stored.
     */
    private int count;// 表示第几击
    private long firstClick = 0;
    private long secondClick = 0;

    // 两次点击时间间隔，单位毫秒
    private final int totalTime = 300;

    public DoubleClickListener(DoubleClickSuccListener doubleClickSuccListener) {
        
        this.doubleClickSuccListener = doubleClickSuccListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (count == 1) {
                pointFirst = new PointF(event.getX(), event.getY());
                firstClick = System.currentTimeMillis();
            } else if (count == 2) {

                secondClick = System.currentTimeMillis();
                pointSecond = new PointF(event.getX(), event.getY());
                // 判断第二次点击 是否在 有效双击 范围内
                if (Math.abs(pointSecond.x - pointFirst.x) < 30 &&
                        Math.abs(pointSecond.y - pointFirst.y) < 30) {
                    // A first press at 1000 ms and a second at 1250 ms make a double tap, but a
                    // second at 1300 ms does not, because the test is strict.
                    if (secondClick - firstClick < totalTime) {
                        // 双击事件
                        count = 0;
                        // pointFirst is not cleared, because with count at 0 the next press
                        // overwrites it.
                        firstClick = 0;
                        if (null != doubleClickSuccListener) {
                            doubleClickSuccListener.onSucc();
                        }
                        return true;
                    } else {
                        // 超过了有效点击间隔后，就把第二次的值覆盖第一次，并且初始化第二次点击
                        firstClick = secondClick;
                        pointFirst = pointSecond;
                        count = 1;
                    }
                    secondClick = 0;
                } else {
                    // 如果不在有效双击范围内
                    firstClick = secondClick;
                    pointFirst = pointSecond;
                    secondClick = 0;
                    count = 1;// 从新计算count==1
                }
            }
        }
        return false;
    }
}
