/*
 * Background task that converts a list of emoji packages to JSON with Gson and passes the string
 * to ExpandedEmojiUtils.setEmojiList. It has no result and no completion callback.
 */
package ink.qingli.qinglireader.pages.comment.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import ink.qingli.qinglireader.api.bean.comment.CommentEmojiPackage;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class EmojiPackageTask extends AsyncTask< List<CommentEmojiPackage>,Void, Void> {
    /**
     * Held weakly so a pending task does not keep the context alive. If the context has been
     * collected, the write is skipped.
     */
    private WeakReference<Context> reference;

    public EmojiPackageTask(Context context){
        reference = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground( List<CommentEmojiPackage>... lists) {
        Context context = reference.get();
        // Nothing is written if the context is gone or no list was passed, and only lists[0] is
        // used.
        if(context == null || lists.length <= 0) return null;
        String emojiPackagesJson = new Gson().toJson(lists[0]);
        ExpandedEmojiUtils.setEmojiList(context, emojiPackagesJson);
        return null;
    }
}
