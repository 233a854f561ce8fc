/*
 * Shows a reply comment as one line of clickable text built from a reply prefix, a separator and a
 * shortened message. setText stores every part and listener, shows the raw message, and posts
 * resetText so that it runs once the view has a layout. resetText builds the final string and
 * passes it to the caller's OnProcessClick for styling. It then attaches MessageClickSpan and
 * UsernameClickSpan over ranges of the prefix and turns on link movement so those spans receive
 * taps.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ink.qingli.qinglireader.R;

/*
 * 可以展开收起的多行Text
 */

public class ExpandedCommentView extends AppCompatTextView {

    private boolean canExpanded = true;
    private SpannableString charSequence;
    private OnProcessClick onProcessClick;
    private int reReplyUsernameLength;
    private int textNum;
    private String symbol;
    private String replyUsername;
    private String replyMessage;
    private View.OnClickListener usernameClickListener;
    private View.OnClickListener messageClickListener;

    /**
     * text is the message body only; replyMessage is the prefix placed before symbol, and
     * reReplyUsernameLength selects whether the prefix is split into two click ranges.
     */
    public void setText(SpannableString text, boolean needResize, OnProcessClick onProcessClick, View.OnClickListener messageClickListener, @Nullable View.OnClickListener usernameClickListener, String symbol, String replyMessage, String replyUsername, int reReplyUsernameLength, int textNum) {
        canExpanded = needResize;
        this.charSequence = new SpannableString(text);
        this.messageClickListener = messageClickListener;
        this.usernameClickListener = usernameClickListener;
        this.onProcessClick = onProcessClick;
        this.symbol = symbol;
        this.replyMessage = replyMessage;
        this.replyUsername = replyUsername;
        this.reReplyUsernameLength = reReplyUsernameLength;
        this.textNum = textNum;
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                resetText();
            }
        });
    }

    private void resetText() {
        Layout layout = getLayout();
        // With no layout yet the rebuild is skipped, and nothing schedules it again.
        if (layout == null) {
            return;
        }
        // Reads the raw message set by setText, so the length checks count message characters
        // only, not the prefix.
        CharSequence text = getText();
        int length = text.length();
        String tempString;
        if (length > textNum) {
            CharSequence newText = text.subSequence(0, textNum);
            // Example: textNum 5 and the message "hello world" give replyMessage + symbol +
            // "hello" followed by the dot marker; newlines inside the kept part are removed.
            tempString = replyMessage + symbol + newText.toString().replaceAll("\\n", "") + "······";
        } else if (text.length() == 0) { //text为空代表只有回复的名称没有回复的消息
            tempString = replyMessage;
        } else {
            tempString = replyMessage + symbol + text;
        }
        if (reReplyUsernameLength == 0) {
            // The span indices assume that onProcessSucc returns text whose first
            // replyMessage.length() characters are still the prefix.
            SpannableString processSpannableString = onProcessClick.onProcessSucc(tempString);
            processSpannableString.setSpan(new MessageClickSpan(), 0, replyMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(processSpannableString);
        } else {
            SpannableString processSpannableString = onProcessClick.onProcessSucc(tempString);
            MessageClickSpan messageClickSpan = new MessageClickSpan();
            UsernameClickSpan usernameClickSpan = new UsernameClickSpan();
            // Here the first replyUsername.length() characters trigger the message listener, and
            // the range from two characters past the username to the end of the prefix triggers
            // the username listener; the two characters between them get no span.
            processSpannableString.setSpan(messageClickSpan, 0, replyUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            processSpannableString.setSpan(usernameClickSpan, replyUsername.length() + 2, replyMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(processSpannableString);
        }
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnProcessClick {
        SpannableString onProcessSucc(CharSequence charSequence);
    }

    public ExpandedCommentView(Context context) {
        super(context);
    }

    public ExpandedCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forwards taps to the listener stored by setText; the private constructor means only this
     * view creates it.
     */
    public class MessageClickSpan extends ClickableSpan {
        private MessageClickSpan() {
        }

        @Override
        public void onClick(@NonNull View widget) {
            messageClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Both span types paint their range in the theme blue without an underline, so the
            // clickable prefix reads as coloured text.
            ds.setColor(getContext().getResources().getColor(R.color.theme_blue));
            ds.setUnderlineText(false);
        }
    }

    public class UsernameClickSpan extends ClickableSpan {
        private UsernameClickSpan() {
        }

        @Override
        public void onClick(@NonNull View widget) {
            // This span is attached only when reReplyUsernameLength is nonzero, the only case in
            // which the username listener is called.
            usernameClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.theme_blue));
            ds.setUnderlineText(false);
        }
    }
}
