/*
 * Turns bracketed tokens such as [smile] into inline emoji images, using a list of emoji packages
 * kept as JSON in a file under the app's files directory. initEmojiList stores the context and
 * fetches packages from the server through CommentAction, then hands them to EmojiPackageTask.
 * getEmojiList and setEmojiList read and overwrite the stored JSON. getEmoji parses that file on
 * every call and looks up a token's image URL in the first package only. getEmojiSpan downloads
 * each found image and reports the growing SpannableString through ExpandedEmojiListener, while
 * matchEmoji supplies the token pattern shared with getEmojiStartList.
 */
package ink.qingli.qinglireader.utils.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.comment.CommentEmoji;
import ink.qingli.qinglireader.api.bean.comment.CommentEmojiPackage;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPosition;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.comment.task.EmojiPackageTask;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class ExpandedEmojiUtils {

    /**
     * Set only by initEmojiList; getData passes it to EmojiPackageTask.
     */
    private Context mContext;
    /**
     * Name of the JSON file under getFilesDir() that getEmojiList reads and setEmojiList writes.
     */
    private static final String FileEmoji = "EmojiStorage";

    /**
     * Filled by getData's callback, but getEmoji replaces it with the file's contents on each
     * call, so lookups read the stored JSON rather than the fetched list.
     */
    private List<CommentEmojiPackage> emojiList = new ArrayList<>();

    private CommentAction commentAction;

    /**
     * Does nothing until initEmojiList has created commentAction; the request is asynchronous and
     * its result arrives in the listener below.
     */
    private void getData() {
        if (commentAction == null) {
            return;
        }
        commentAction.getArticleCommentReplyEmojis(new ActionListener<List<CommentEmojiPackage>>() {
            @Override
            public void Succ(List<CommentEmojiPackage> o) {
                // A null or empty reply leaves emojiList as it was and starts no EmojiPackageTask.
                if (o == null || o.size() == 0) {
                    return ;
                }

                if (emojiList == null) {
                    emojiList = new ArrayList<>();
                }
                emojiList.clear();
                emojiList.addAll(o);

                EmojiPackageTask packageTask = new EmojiPackageTask(mContext);
                packageTask.execute(o);
            }

            @Override
            public void Error(String err) {

            }
        });
    }

    /**
     * Returns the stored JSON, or "[]" when the files directory is not a directory, the file is
     * missing or reading fails, so a missing store parses as an empty list.
     */
    public static String getEmojiList(Context context) {
        String path;
        File file = context.getFilesDir();
        if (file.isDirectory()) {
            path = file.getAbsolutePath() + "/" + FileEmoji;
        } else {
            return "[]";
        }

        File fileEmoji = new File(path);
        if (!fileEmoji.exists()) {
            return "[]";
        }
        String ret;
        Source source = null;
        BufferedSource bufferedSource = null;
        try {
            source = Okio.source(fileEmoji);
            bufferedSource = Okio.buffer(source);
            // Reads the whole file in the platform default charset, the same charset setEmojiList
            // writes with.
            ret = bufferedSource.readString(Charset.defaultCharset());
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedSource != null) {
                    bufferedSource.close();
                }
                if (source != null) {
                    source.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "[]";
    }

    /**
     * Replaces the stored JSON with data; any failure is printed and the call returns without
     * telling the caller.
     */
    public static void setEmojiList(Context context, String data){
        String path;
        File file = context.getFilesDir();
        if (file.isDirectory()) {
            path = file.getAbsolutePath() + "/" + FileEmoji;
        } else {
            return;
        }

        File fileEmoji = new File(path);
        if (!fileEmoji.exists()) {
            try {
                if (!fileEmoji.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        Sink sink = null ;
        BufferedSink bufferedSink = null;
        try {
            // Okio.sink on a File opens it for overwriting, so the old contents are replaced
            // rather than appended to.
            sink = Okio.sink(fileEmoji);
            bufferedSink = Okio.buffer(sink);
            bufferedSink.writeString(data, Charset.defaultCharset());
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedSink != null) {
                    bufferedSink.close();
                }
                if (sink != null) {
                    sink.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the image URL for a token such as [name], or "" when the store is empty, no emoji in
     * the first package matches, or parsing throws.
     */
    public String getEmoji(Context context, String s) {
        try {
            Gson gson = new Gson();
            if (emojiList == null) {
                emojiList = new ArrayList<>();
            }
            // Re-reads and parses the file each time, so packages saved after startup are seen on
            // the next lookup.
            emojiList = gson.fromJson(getEmojiList(context), new TypeToken<List<CommentEmojiPackage>>() {
            }.getType());
            if (emojiList == null || emojiList.size() == 0 || emojiList.get(0) == null || emojiList.get(0).getData() == null || emojiList.get(0).getData().size() == 0) {
                return "";
            }
            for (CommentEmoji commentEmoji : emojiList.get(0).getData()) {
                if (commentEmoji != null) {
                    // A token matches when formatting the emoji's name with R.string.emoji_format
                    // yields exactly the token text.
                    if (TextUtils.equals(String.format(context.getString(R.string.emoji_format), commentEmoji.getName()), s)) {
                        return commentEmoji.getUrl();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each resolvable token starts its own download, and each success calls Succ again with the
     * same growing SpannableString. Tokens with no URL produce no callback; text with no resolvable
     * token is handed to Error as it is, so the listener always hears of it.
     */
    public void getEmojiSpan(Context context, CharSequence cs, ExpandedEmojiListener expandedEmojiListener) {
        if (expandedEmojiListener == null || TextUtils.isEmpty(cs)) {
            return;
        }
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(cs);
        } catch (Exception e) {
            return;
        }
        // Matches are handled in order of appearance; those whose token has no URL are skipped.
        Matcher matcher = matchEmoji(cs);
        boolean resolving = false;
        while (matcher.find()) {
            String group = matcher.group();
            // start and group are fresh locals on each pass, so each download callback places its
            // span over its own token.
            int start = matcher.start();
            // Images are scaled to a square of 32 dp converted to pixels.
            int size = UIUtils.dip2px(32, context);
            String emojiUrl = getEmoji(context, group);

            if (!TextUtils.isEmpty(emojiUrl)) {
                resolving = true;
                FresscoImageDownloader.getInstance().downLoadImage(emojiUrl, new FresscoBitmapListener() {
                    @Override
                    public void Succ(Bitmap bitmap) {
                        Bitmap d = Bitmap.createScaledBitmap(bitmap, size, size, true);
                        ImageSpan imageSpan = new ImageSpan(context, d);
                        // The bounds check keeps setSpan from running past the text's end; for
                        // example, token [ab] at start 2 needs a length of at least 6.
                        if (start >= 0 && spannableString.length() >= start + group.length()) {
                            spannableString.setSpan(imageSpan, start, start + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        expandedEmojiListener.Succ(spannableString);

                    }

                    @Override
                    public void Fail() {
                        // A failed download reports Error with the text as it stands, possibly
                        // after other tokens have already called Succ.
                        expandedEmojiListener.Error(spannableString);
                    }
                });
            }
        }
        if (!resolving) {
            expandedEmojiListener.Error(spannableString);
        }
    }

    /**
     * Lists each token's start and length; for "hi[ab]" it gives one entry with start 2 and length
     * 4, whether or not an emoji exists for it.
     */
    public List<DanmakuPosition> getEmojiStartList(CharSequence cs) {
        Matcher matcher = matchEmoji(cs);
        List<DanmakuPosition> ret = new ArrayList<>();
        while (matcher.find()) {
            int start = matcher.start();
            DanmakuPosition danmakuPosition = new DanmakuPosition();
            danmakuPosition.setStart(start);
            danmakuPosition.setLength(matcher.group().length());
            ret.add(danmakuPosition);
        }
        return ret;
    }


    /**
     * Must run before getData can fetch anything; a null context leaves the fetch undone.
     */
    public void initEmojiList(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        commentAction = new CommentAction(context);
        getData();
    }

    public Matcher matchEmoji(CharSequence cs) {
        // One or more characters from the given range or word characters between square brackets,
        // with the brackets included in the match, as in [smile].
        String emoji = "\\[([\u4e00-\u9fa5\\w])+\\]";
        // The pattern is compiled anew on every call.
        Pattern compile = Pattern.compile(emoji);
        return compile.matcher(cs);
    }


}
