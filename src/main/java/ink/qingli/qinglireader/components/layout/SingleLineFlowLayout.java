/*
 * onMeasure and onLayout each walk the visible children the same way. A child is placed at x. When
 * a child that is not first on its line would pass the right edge, the walk either starts a new
 * line or stops at the line cap. onMeasure turns that walk into the view's size. onLayout repeats
 * it on the final bounds and positions each child from the sizes onMeasure measured. GONE children
 * are skipped and take no spacing.
 */
package ink.qingli.qinglireader.components.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ink.qingli.qinglireader.utils.ui.UIUtils;

/**
 * Lays its children out left to right and wraps them onto new lines, up to maxLines lines (one
 * unless setMaxLines says otherwise). Children that would start a line past the last one are not
 * shown.
 */
public class SingleLineFlowLayout extends ViewGroup {
    /**
     * Compared with == against a line counter that starts at 1, so a value below 1 never matches
     * and the lines are then not capped.
     */
    private int maxLines = 1;
    /**
     * Gap after every child on a line, 6 dp in pixels; lineSpacing is the same gap between lines.
     */
    private final int itemSpacing;
    private final int lineSpacing;

    public SingleLineFlowLayout(Context context) {
        this(context, null);
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = UIUtils.dip2px(6, context);
        lineSpacing = UIUtils.dip2px(6, context);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int line = 1;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only a child that is not first on its line, so one wider than the row still
            // gets a line to itself; e.g. right edge 300, x 250, width 80 gives 330 > 300 and a
            // new line.
            if (x > getPaddingLeft() && x + w > maxRight) {
                if (line == maxLines) {
                    // The children after this one stay unmeasured and add no height.
                    break;
                }
                line++;
                x = getPaddingLeft();
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // Right edge of the widest line, without the trailing itemSpacing that x carries.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + itemSpacing;
        }
        int height = y + lineHeight + getPaddingBottom();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthSize : usedWidth + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int line = 1;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (!full && x > getPaddingLeft() && x + w > maxRight) {
                if (line == maxLines) {
                    full = true;
                } else {
                    line++;
                    x = getPaddingLeft();
                    y += lineHeight + lineSpacing;
                    lineHeight = 0;
                }
            }
            if (full) {
                // A zero rect at the origin hides the overflow child without changing its
                // visibility.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            x += w + itemSpacing;
        }
    }
}
