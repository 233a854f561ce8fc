/*
 * Background task that takes the emoji-package JSON from ExpandedEmojiUtils.getEmojiList and
 * parses it with Gson into a list of CommentEmojiPackage. doInBackground builds the list, and
 * onPostExecute, which runs on the main thread, hands it to the listener through Succ. The
 * listener's Error method is never called, so a missing context, a failed read or a failed parse
 * ends with no callback at all.
 */
package ink.qingli.qinglireader.pages.comment.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.comment.CommentEmojiPackage;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReadEmojiPackageTask extends AsyncTask<Void, List<CommentEmojiPackage>, List<CommentEmojiPackage>> {
    private WeakReference<Context> reference;
    /**
     * The context is held weakly so the task does not hold a closed screen; the listener is also
     * held strongly for the life of the task so that it still gets its callback.
     */
    private WeakReference<ActionListener<List<CommentEmojiPackage>>> referenceAction;
    private final ActionListener<List<CommentEmojiPackage>> action;

    public ReadEmojiPackageTask(Context context, ActionListener<List<CommentEmojiPackage>> action){
        reference = new WeakReference<>(context);
        referenceAction = new WeakReference<>(action);
        this.action = action;
    }

    @Override
    public List<CommentEmojiPackage> doInBackground(Void... voids) {
        Context context = reference.get();
        if(context != null){
            String emojiList = "";
            try {
                emojiList = ExpandedEmojiUtils.getEmojiList(context);
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // CommentEmojiPackage objects and not generic maps.
                return gson.fromJson(emojiList, new TypeToken<List<CommentEmojiPackage>>(){}.getType());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(List<CommentEmojiPackage> emojiPackages) {
        ActionListener<List<CommentEmojiPackage>> actionListener = referenceAction.get();
        // Succ is only called when the weakly held listener is still reachable and the parse
        // produced a list.
        if(actionListener != null && emojiPackages != null){
            actionListener.Succ(emojiPackages);
        }
    }
}
