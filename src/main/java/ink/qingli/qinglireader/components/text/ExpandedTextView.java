/*
 * Shows text collapsed to a given number of lines, with a trailing expand label that restores the
 * full text when tapped. Each setText overload stores the original text, listeners and label
 * resource, shows the text, and posts resetText so that it measures an existing layout. resetText
 * cuts the text at the last allowed line and appends the label. It then lets OnProcessClick style
 * the result and makes the last five characters an ExpandedClickSpan.
 */
package ink.qingli.qinglireader.components.text;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import ink.qingli.qinglireader.R;

/*
 * 可以展开收起的多行Text
 */

public class ExpandedTextView extends AppCompatTextView {

    private boolean canExpanded = true;
    private View.OnClickListener onClickListener;
    private SpannableString charSequence;
    private OnProcessClick onProcessClick;
    private int res_id;
    private int lines;

    public void setText(SpannableString text, boolean needResize, OnProcessClick onProcessClick, View.OnClickListener onClickListener, int res_id, int lines) {
        this.canExpanded = needResize;
        // This copy is what a tap on the label shows again, and what is shown when the text
        // already fits.
        this.charSequence = new SpannableString(text);
        this.onClickListener = onClickListener;
        this.onProcessClick = onProcessClick;
        this.res_id = res_id;
        this.lines = lines;
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                resetText();
            }
        });
    }

    /**
     * resetText reads this to decide whether newlines survive in the collapsed text; the
     * six-argument overload leaves it at its previous value.
     */
    private boolean enable_br = false;

    public void setText(SpannableString text, boolean needResize, OnProcessClick onProcessClick, View.OnClickListener onClickListener, int res_id, int lines, boolean enable_br) {
        this.canExpanded = needResize;
        this.charSequence = new SpannableString(text);
        this.onClickListener = onClickListener;
        this.onProcessClick = onProcessClick;
        this.res_id = res_id;
        this.lines = lines;
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                resetText();
            }
        });
        // Set after post, yet resetText still sees it, because the posted runnable only runs after
        // this method returns.
        this.enable_br = enable_br;
    }

    private void resetText() {
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        CharSequence text = getText();
        int lineEndIndex;
        int rows = layout.getLineCount();
        CharSequence tempString = text;
        if (rows > lines) {
            // Index just past the last visible character of line lines - 1, the final allowed
            // line.
            lineEndIndex = layout.getLineVisibleEnd(lines - 1);
            if (lineEndIndex < text.length()) {
                if (text.length() > lineEndIndex - 7 && lineEndIndex - 7 > 0) {
                    CharSequence newText = text.subSequence(0, lineEndIndex - 7);
                    tempString = enable_br ? newText.toString() + getContext().getString(res_id) : newText.toString().replaceAll("\\n", "") + getContext().getString(res_id);
                } else {
                    tempString = text.toString() + getContext().getString(res_id);
                }
            }
            SpannableString processSpannableString = onProcessClick.onProcessSucc(tempString);
            ExpandedClickSpan expandedClickSpan = new ExpandedClickSpan();
            // The span covers the last five characters, which are taken to be the label from
            // res_id; processed text of five or fewer characters gets no span.
            if (processSpannableString.length() > 5) {
                processSpannableString.setSpan(expandedClickSpan, processSpannableString.length() - 5, processSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(processSpannableString);
        } else {
            // Text that fits is restored from the stored copy, with no label and no processing.
            setText(this.charSequence);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class ExpandedClickSpan extends ClickableSpan {
        private ExpandedClickSpan() {
        }

        @Override
        public void onClick(@NonNull View widget) {
            // With needResize false the tap leaves the collapsed text in place but still reaches
            // onClickListener.
            if (canExpanded) {
                setText(charSequence);
                scrollTo(0, 0);
            }
            setMovementMethod(LinkMovementMethod.getInstance());
            onClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.theme_blue));
            ds.setUnderlineText(false);
        }
    }

    public interface OnProcessClick {
        SpannableString onProcessSucc(CharSequence charSequence);
    }

    public ExpandedTextView(Context context) {
        super(context);
    }

    public ExpandedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
