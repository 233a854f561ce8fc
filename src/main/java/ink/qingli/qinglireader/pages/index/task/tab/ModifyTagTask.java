/*
 * Saves a tag list as JSON in the tag_config local storage on a background thread, under a key
 * built from the user id and gender. ReadTagTask reads the same uid_gender key, so this overwrites
 * the cached order that ReadTagTask merges with the current tags. Serialization or storage errors
 * are caught and printed, and the listener is still told of success afterwards.
 */
package ink.qingli.qinglireader.pages.index.task.tab;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ModifyTagTask extends AsyncTask<List<Tag>, Void, Void> {
    private WeakReference<Context> reference;
    private int gender;
    private String uid;
    private WeakReference<ActionListener<Void>> actionListenerWeakReference;

    public ModifyTagTask(Context context, ActionListener<Void> actionListener, int gender, String uid) {
        this.reference = new WeakReference<>(context);
        this.gender = gender;
        this.uid = uid;
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
    }

    @Override
    public Void doInBackground(List<Tag>... lists) {
        Context context = reference.get();
        if (context != null && lists != null) {
            try {
                if (lists.length > 0) {
                    List<Tag> current = lists[0];
                    Gson gson = new Gson();
                    String json = gson.toJson(current);
                    // For example, uid "42" with gender 1 gives the key "42_1", so there is one
                    // entry per user and gender.
                    LocalStorge.getInstance("tag_config").set(context, uid + "_" + gender, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        ActionListener<Void> actionListener = actionListenerWeakReference.get();
        if (actionListener != null) {
            actionListener.Succ(aVoid);
        }
    }
}
