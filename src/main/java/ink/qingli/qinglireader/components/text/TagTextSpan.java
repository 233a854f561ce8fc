/*
 * Draws a short label as a filled, rounded-rectangle tag inline in text, in place of the
 * characters it spans. The constructor loads default sizes and colours, measures the tag width
 * once and builds paints. getSize reports that width plus a right margin to the layout, and draw
 * centres the background on the host line's font box, then centres the label inside it. The
 * setters convert dp or sp values to pixels and take effect on the next draw, but only setTextSize
 * recomputes the width.
 */
package ink.qingli.qinglireader.components.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;

public class TagTextSpan extends ReplacementSpan {
    private Context mContext;

    private float mBgHeight;
    private float mTextSize;
    private float mRightMargin;
    private float mRadius;
    private float mTextPadding;

    private int mTextColorResId;
    private int mBgColorResId;

    private String mText;
    private Paint mTextPaint;
    private Paint mBgPaint;
    /**
     * Tag width in pixels, not counting the right margin; getSize and draw both read it.
     */
    private float mBgWidth;

    public TagTextSpan(Context context, int bgColorResId, String text) {
        mContext = context.getApplicationContext();
        // Empty text leaves the other fields unset, including the paints, so draw skips it and the
        // width stays 0.
        if (TextUtils.isEmpty(text)) return;
        initDefaultValue(context, bgColorResId, text);
        // The width is computed here and again by setTextSize. Later setTextPadding or setBgHeight
        // calls don't change it.
        mBgWidth = caculateBgWidth(text);
        initPaint();
    }

    /**
     * Labels longer than one character are measured at mTextSize and padded on both sides; a
     * single character gets a square tag as wide as mBgHeight, 20dp by default. It reads the
     * current mTextPadding and mBgHeight, so setTextPadding must come before setTextSize for the
     * new padding to count.
     */
    private float caculateBgWidth(String text) {
        float mBgWidth;
        if (text.length() > 1) {
            Rect textBounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setTextSize(mTextSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            mBgWidth = textBounds.width() + 2 * mTextPadding;
        } else {
            mBgWidth = mBgHeight;
        }
        return mBgWidth;
    }

    /**
     * Must run before caculateBgWidth, which reads the height, text size and padding set here.
     */
    private void initDefaultValue(Context context, int bgColorResId, String text) {
        mContext = context.getApplicationContext();
        mBgColorResId = bgColorResId;
        mText = text;
        //字体颜色默认为白色
        mTextColorResId = R.color.sp_white;

        //背景高度
        mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());

        //右边距
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());

        //背景圆角半径
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());

        //字体大小
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, mContext.getResources().getDisplayMetrics());

        //字体左右padding
        mTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());
    }

    private void initPaint() {
        //背景画笔
        mBgPaint = new Paint();
        // Colours are stored as resource ids and resolved here, so setTextColor expects an id, not
        // a colour value.
        mBgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        //字体画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(mText)) return;
        //背景画笔
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        //字体画笔
        Paint textPaint = new TextPaint();
        textPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        textPaint.setTextSize(mTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //绘制背景,y是baseline的y
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the tag on the host font box: the box starts at y + ascent, and the tag moves
        // down by half the height difference. Example: ascent -30, descent 8 and a 20px tag give
        // fontHeight 38 and mTop = y - 21.
        float mTop = y + fontMetrics.ascent + (fontHeight - mBgHeight) / 2;
        RectF rect = new RectF(x, mTop, x + mBgWidth, mTop + mBgHeight);
        canvas.drawRoundRect(rect, mRadius, mRadius, backgroundPaint);

        //绘制文字，居中+垂直居中显示
        float textViewTop = (mBgHeight - (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top)) / 2;
        // Centre alignment at x + mBgWidth / 2 puts the middle of the label at the middle of the
        // tag.
        canvas.drawText(mText, x + mBgWidth / 2, textViewTop + mTop - textPaint.getFontMetrics().top, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is truncated to int, and fm is left untouched, so the line keeps the host
        // font's height.
        return (int) (mBgWidth + mRightMargin);
    }

    public void setBgHeight(float bgHeight) {
        this.mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgHeight, mContext.getResources().getDisplayMetrics());
    }

    public void setRadius(int radius) {
        this.mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, mContext.getResources().getDisplayMetrics());
    }

    public void setRightMargin(int rightMargin) {
        this.mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Takes a colour resource id, which draw resolves.
     */
    public void setTextColor(int textColor) {
        this.mTextColorResId = textColor;
    }

    public void setTextPadding(int textPadding) {
        this.mTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textPadding, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Recomputes the width at the new size when a label is present; on an empty-text span only the
     * size is stored.
     */
    public void setTextSize(int textSize) {
        this.mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, mContext.getResources().getDisplayMetrics());
        if (!TextUtils.isEmpty(mText)) {
            this.mBgWidth = caculateBgWidth(mText);
        }
    }
}
