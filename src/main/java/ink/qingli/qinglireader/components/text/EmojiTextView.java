/*
 * Shows text with emoji in two passes. setEmojiText sets the plain text at once, then runs
 * EmojiGenerateTask, and a successful result replaces that text through emojiGenerateListener. The
 * two-argument overload first cuts the text to word_count characters using the with_ellipsis
 * format. It moves the cut back to the start of any emoji key that the cut would otherwise split.
 */
package ink.qingli.qinglireader.components.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.components.task.EmojiGenerateTask;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;

import java.util.regex.Matcher;

/*
 * 带表情支持的输出Component
 * 表情可配置
 * 内置延迟渲染支持(耗时操作将本体显示与表情渲染分离)
 * 内置字数省略功能
 */

public class EmojiTextView extends AppCompatTextView {
    private Context mContext;
    private int mEmojiIconSize;
    private ExpandedEmojiUtils expandedEmojiUtils = new ExpandedEmojiUtils();
    /**
     * Error is ignored, so when generation fails the plain text set beforehand stays on screen.
     */
    private ActionListener<SpannableString> emojiGenerateListener = new ActionListener<SpannableString>() {
        @Override
        public void Error(String error) {

        }

        @Override
        public void Succ(SpannableString result) {
            setText(result);
        }
    };

    public EmojiTextView(Context context) {
        super(context);
        mContext = context;
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setEmojiText(CharSequence charSequence) {
        setText(charSequence);
        new EmojiGenerateTask(mContext, emojiGenerateListener).execute(charSequence);
    }

    /**
     * A word_count of 0 or less, or text no longer than word_count, skips the cut. Any exception
     * is printed and leaves the view's text unchanged.
     */
    public void setEmojiText(CharSequence charSequence, int word_count) {
        try {
            String string = "";
            if (word_count > 0) {
                if (charSequence.length() > word_count) {
                    // Only a window from 10 characters before the cut to 10 after it is scanned,
                    // so matcher positions are relative to offset and the cut sits at word_count -
                    // offset inside the window. Example: word_count 20 gives offset 10 and window
                    // 10..30; a key at 18..23 has start 8 and end 13, straddles cut index 10, and
                    // the text is cut at 18.
                    int offset = Math.max(0, word_count - 10);
                    Matcher matcher = expandedEmojiUtils.matchEmoji(charSequence.subSequence(offset, Math.min(charSequence.length(), word_count + 10)));
                    while (matcher.find()) {
                        // 获取匹配到的具体字符
                        String key = matcher.group();
                        // 获取匹配到的字符在字符串中的起始位置
                        int start = matcher.start();
                        int end = start + key.length();
                        // A match starting at the cut's window index or later lies wholly after the cut,
                        // so the plain cut at word_count is kept.
                        if (start >= word_count - offset) {
                            // 说明以前不存在emoji,不需要在调整当前省略监视
                            string = String.format(mContext.getString(R.string.with_ellipsis), charSequence.subSequence(0, word_count));
                            break;
                        }
                        if (end > word_count - offset) {
                            // 说明当前emoji为需要被省略的那部分内part
                            string = String.format(mContext.getString(R.string.with_ellipsis), charSequence.subSequence(0, offset + start));
                            break;
                        }
                    }
                    // An empty string means no match decided the cut, for example when the only
                    // keys end at or before it, so the plain cut at word_count is used.
                    if (TextUtils.isEmpty(string)) {
                        charSequence = String.format(mContext.getString(R.string.with_ellipsis), charSequence.subSequence(0, word_count));
                    } else {
                        charSequence = string;
                    }
                }
            }
            setText(charSequence);
            // Emoji generation runs on the shortened text, so keys before the cut still render as
            // images.
            new EmojiGenerateTask(mContext, emojiGenerateListener).execute(charSequence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
