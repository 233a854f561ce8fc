/*
 * Extends an editable text field so emoji keys can be inserted at the cursor as inline images and
 * text containing emoji can be set. insertEmoji first applies an optional length cap, then asks
 * ExpandedEmojiUtils for the key's image URL. With a URL it downloads the bitmap, scales it to a
 * 32dp square and posts insertEmojiSpan. Without a URL, on a failed download or when no bitmap
 * comes back, it inserts the key as plain text instead. setEmojiText hands whole strings to
 * ExpandedEmojiUtils and shows whatever spannable comes back.
 */
package ink.qingli.qinglireader.components.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiListener;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

/*
 * 带表情支持的输入Component
 * 表情可配置
 */

public class EmojiEditTextView extends AppCompatEditText {

    private ExpandedEmojiUtils expandedEmojiUtils = new ExpandedEmojiUtils();
    private Context mContext;
    /**
     * Stays false until setWord_limit is called, so by default insertEmoji applies no length cap.
     */
    private boolean isLimit;
    private int word_limit;

    public EmojiEditTextView(Context context) {
        super(context);
        mContext = context;
    }

    public EmojiEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EmojiEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Covers the first end characters of the key's string with one image span, so the bitmap
     * replaces the key text on screen while the key stays in the editable text; the insert goes at
     * the current selection start.
     */
    private void insertEmojiSpan(Bitmap bitmaps, SpannableString spannableString, int end) {
        Editable mEditable = getText();
        if (mEditable != null && spannableString != null && bitmaps != null) {
            ImageSpan imageSpan = new ImageSpan(mContext, bitmaps);
            if (spannableString.length() >= end) {
                spannableString.setSpan(imageSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditable.insert(getSelectionStart(), spannableString);
            }
        }
    }

    public void insertEmoji(String src) {
        Editable mEditable = getText();
        if (mEditable != null) {
            if (isLimit) {
                int length = getText().length();
                // Rejects the whole key rather than part of it: with a limit of 100 and 95
                // characters present, a 7-character key gives 102 and nothing is inserted.
                if (length + src.length() > word_limit) {
                    return;
                }
            }
            SpannableString spannableString = new SpannableString(src);
            String url = expandedEmojiUtils.getEmoji(mContext, src);
            // Target side length in pixels; width and height both use it, so the emoji is drawn
            // square whatever the source aspect ratio.
            int height = UIUtils.dip2px(32, mContext);
            if (!TextUtils.isEmpty(url)) {
                // Downloaded off the main thread; the bitmap is copied in the callback, and the
                // insert is posted back to the UI thread.
                FresscoImageDownloader.getInstance().downLoadImage(url, new FresscoBitmapListener() {
                    @Override
                    public void Succ(Bitmap bitmap) {
                        Bitmap scaled = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap.copy(bitmap.getConfig(), false), height, height, true);
                        post(() -> {
                            if (scaled != null) {
                                insertEmojiSpan(scaled, spannableString, src.length());
                            } else {
                                getText().insert(getSelectionStart(), src);
                            }
                        });
                    }

                    @Override
                    public void Fail() {
                        // On failure the key text is still inserted, so the user's pick is not
                        // lost.
                        post(() -> getText().insert(getSelectionStart(), src));
                    }
                });
            } else {
                mEditable.insert(getSelectionStart(), src);
            }
        }
    }

    public void setEmojiText(CharSequence charSequence) {
        // Both outcomes set the returned spannable, so on Error the view still shows whatever text
        // the helper produced.
        expandedEmojiUtils.getEmojiSpan(mContext, charSequence, new ExpandedEmojiListener() {
            @Override
            public void Error(SpannableString charSequence) {
                setText(charSequence);
            }

            @Override
            public void Succ(SpannableString charSequence) {
                setText(charSequence);
            }
        });
    }

    /**
     * Any call turns the cap on, even with 0, which then rejects every non-empty key.
     */
    public void setWord_limit(int word_limit) {
        this.word_limit = word_limit;
        this.isLimit = true;
    }
}
