/*
 * Turns text into a SpannableString whose emoji tokens are drawn as images, off the main thread.
 * doInBackground finds tokens with ExpandedEmojiUtils' matcher, looks up an image URL for each
 * one, downloads that bitmap synchronously, scales it to a square and lays it over the token as an
 * ImageSpan. onPostExecute then passes the result to the listener. Context and listener are held
 * weakly, so a lost reference stops the work or the delivery.
 */
package ink.qingli.qinglireader.components.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;

public class EmojiGenerateTask extends AsyncTask<CharSequence, SpannableString, SpannableString> {

    /**
     * Weak references keep a pending task from holding the context or listener in memory.
     */
    private WeakReference<Context> reference;
    private WeakReference<ActionListener<SpannableString>> referenceAction;
    private int size;
    private ExpandedEmojiUtils expandedEmojiUtils = new ExpandedEmojiUtils();

    public EmojiGenerateTask(Context context, ActionListener<SpannableString> listener) {
        reference = new WeakReference<>(context);
        referenceAction = new WeakReference<>(listener);
        // The pixel size is computed once, so every emoji in a run is scaled to the same square.
        size = UIUtils.dip2px(28, context);
    }

    private SpannableString setEmojiSpan(Context context, Bitmap bitmap, SpannableString span, int start, int length) {
        if (null != bitmap && null != span) {
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            // A span that would start before the text or run past its end is skipped instead of
            // throwing, and the same span object is returned either way.
            if (start >= 0 && span.length() >= start + length) {
                span.setSpan(imageSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    @Override
    public SpannableString doInBackground(CharSequence... r) {
        Context context = reference.get();
        // Only the first argument is converted, and any further arguments are ignored.
        if (null == context || null == r || r.length <= 0) {
            return null;
        }
        try {
            // The spannable and the matcher both work on r[0], so match offsets line up with the
            // span. A token found at start 2 with length 5 covers indices 2 to 7.
            SpannableString spannableString = new SpannableString(r[0]);
            Matcher m = expandedEmojiUtils.matchEmoji(r[0]);
            while (m.find()) {
                String emoji = m.group();
                int start = m.start();
                String url = expandedEmojiUtils.getEmoji(context, emoji);
                // Tokens with no URL stay as plain text, and a failed download skips only that
                // token while the loop continues.
                if (!TextUtils.isEmpty(url)) {
                    Bitmap bitmap = FresscoImageDownloader.getInstance().downLoadImagesync(url);
                    if (null == bitmap)
                        continue;
                    // The bitmap is stretched to size by size even if it is not square.
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    spannableString = setEmojiSpan(context, bitmap, spannableString, start, emoji.length());
                }
            }
            return spannableString;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(SpannableString spannableString) {
        ActionListener<SpannableString> listener = referenceAction.get();
        // A null result, caused by a lost context, missing input or an exception, means the
        // listener is never called, and a collected listener is skipped silently.
        if (null == listener || null == spannableString) {
            return;
        }
        listener.Succ(spannableString);
    }

}
