package ink.qingli.nativeplay.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.utils.screen.UIUtils;

/**
 * Draws text in pages of maxLine lines. onDraw shows the current page and notes where the next one
 * starts; goNextPage turns to it.
 */
public class EffectiveTextView extends View {

    private int mRemain;
    private int mPage;
    private String text;
    private int size;
    private TextPaint mTextPaint;
    private SparseIntArray map = new SparseIntArray();
    private Rect bounds;
    private int lineSpace;

    public EffectiveTextView(Context context) {
        super(context);
        initPaint();
    }

    public EffectiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        initPaint();
    }

    public EffectiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttr(context, attrs);
        initPaint();
    }

    public EffectiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttr(context, attrs);
        initPaint();
    }

    private int maxLine;
    private int color;

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EffectiveTextView);
        maxLine = ta.getInteger(R.styleable.EffectiveTextView_maxline, Integer.MAX_VALUE);
        color = ta.getColor(R.styleable.EffectiveTextView_text_color, Color.parseColor
                ("#333333"));
        lineSpace = (int) ta.getDimension(R.styleable.EffectiveTextView_line_space, UIUtils
                .dip2px(8, getContext()));
        size = (int) ta.getDimension(R.styleable.EffectiveTextView_text_size, UIUtils.sp2px(16.0F,
                getContext()));
        ta.recycle();

    }


    /**
     * Runs after getAttr. Zero size falls back to 18sp, zero color to #333333 and zero maxLine to
     * 3. Zero lineSpace falls back to 8dp.
     */
    private void initPaint() {
        bounds = new Rect();
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(size == 0 ? UIUtils.sp2px(18.0F, getContext()) : size);
        mTextPaint.setColor(color == 0 ? Color.parseColor("#333333") : color);
        lineSpace = lineSpace == 0 ? UIUtils.dip2px(8, getContext()) : lineSpace;
        maxLine = maxLine == 0 ? 3 : maxLine;

    }

    /**
     * Records, for each line, the character index where that line ends.
     */
    private void layoutTextLines(String text) {
        int mMuchWidth = 0;
        int line = 0;
        // Stores cumulative end indices. At 10 characters per line, 25 characters give {0:10,
        // 1:20, 2:25}.
        while (mMuchWidth < text.length()) {
            String mBuffer = text.substring(mMuchWidth);
            // Needs the measured width, which is why setText posts this call.
            int mStrSize = mTextPaint.breakText(mBuffer, true, getMeasuredWidth() -
                    getPaddingLeft() - getPaddingRight(), null);
            mStrSize = Math.max(mStrSize, Character.charCount(mBuffer.codePointAt(0)));
            mMuchWidth += mStrSize;
            map.put(line++, mMuchWidth);
        }
        requestLayout();
    }


    public void goNextPage() {

        // Turns the page and redraws only when a later page is pending.
        if (mRemain != 0) {
            mPage = mRemain;
            postInvalidate();
        }


    }


    /**
     * True when no later page is pending, that is when the next page index is back at the first
     * line.
     */
    public boolean isRemain() {

        return mRemain == 0;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int line;
        for (line = 0; mPage + line < map.size() && line < maxLine; line++) {
            // A line starts where the previous one ended, and the first line of the text starts at
            // 0.
            int start = mPage + line == 0 ? 0 : map.get(mPage + line - 1);
            int end = map.get(mPage + line);
            if (start < 0 || end > text.length()) {
                continue;
            }
            String mBuffer = text.substring(start, end);
            mTextPaint.getTextBounds(mBuffer, 0, mBuffer.length(), bounds);
            int lineHeight = bounds.height();
            // The baseline steps by that line's own glyph height plus lineSpace, so spacing varies
            // with the content.
            canvas.drawText(text.substring(start, end), getPaddingLeft(), getPaddingTop() + (1 + line) * (lineHeight + lineSpace), mTextPaint);
        }
        // Notes where the next page starts, or 0 once all lines are used. A redraw shows the same
        // page again; only goNextPage turns it.
        if (mPage + line < map.size()) {
            mRemain = mPage + line;
        } else {
            mRemain = 0;
        }


    }

    public void setColor(int color) {

        this.color = color;
        mTextPaint.setColor(color);
        requestLayout();
    }

    public void setMaxLine(int maxeLine) {

        maxLine = maxeLine;
        requestLayout();

    }

    public void setSize(int textSize) {

        size = textSize;
        mTextPaint.setTextSize(textSize);
        requestLayout();
    }

    /**
     * Clears the pages and line ends. Until the posted layout runs, onDraw draws nothing because
     * the map is empty.
     */
    public void setText(String text) {

        this.text = text;
        mRemain = 0;
        mPage = 0;
        map.clear();
        post(() -> layoutTextLines(text));

    }



}
