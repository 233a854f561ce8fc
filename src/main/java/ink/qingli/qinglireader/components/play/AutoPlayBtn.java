/*
 * Draws one round-capped, stroked arc in the sp_white_50 colour, whose sweep comes from the angle
 * field. AutoPlayAnimation reads that angle when it is built and writes a new one on every frame,
 * and onDraw renders the current value inside the view bounds, starting at 275 degrees.
 */
package ink.qingli.qinglireader.components.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;

public class AutoPlayBtn extends View {
    private Paint paint;
    private RectF rect;
    private float angle;

    public AutoPlayBtn(@NonNull Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        // Every constructor calls this, so paint and rect always exist by the time onDraw runs.
        rect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setColor(getResources().getColor(R.color.sp_white_50));
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画进度条所在的矩形位置
        rect.set(4, 4, getMeasuredWidth() - 3, getMeasuredHeight() - 3);
        // Canvas angles run clockwise from the positive x axis, so 275 starts just past the top.
        // useCenter is false, so only the arc is drawn, not a wedge.
        canvas.drawArc(rect, 275, angle, false, paint);
    }

    public void setAngle(float angle) {
        // Only stores the value. The caller must trigger a redraw, as AutoPlayAnimation does by
        // calling requestLayout after it.
        this.angle = angle;
    }

    public AutoPlayBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AutoPlayBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

}
