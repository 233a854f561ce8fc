/*
 * Builds a user's tag list for one gender by merging a cached order from tag_config local storage
 * with the current tags passed to execute. On first use nothing is cached, so the current list is
 * saved and used as the cache. The result puts pinned current tags first, then the cached tags
 * still present in the current list, in cached order. Any exception or missing input gives null,
 * which reaches the listener as an error.
 */
package ink.qingli.qinglireader.pages.index.task.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReadTagTask extends AsyncTask<List<Tag>, List<Tag>, List<Tag>> {
    private WeakReference<Context> reference;
    private WeakReference<ActionListener<List<Tag>>> actionListenerWeakReference;
    private String uid;
    private int gender;

    public ReadTagTask(Context context, ActionListener<List<Tag>> actionListener, String uid, int gender) {
        this.reference = new WeakReference<>(context);
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
        this.uid = uid;
        this.gender = gender;
    }

    /**
     * Membership tests use Tag.equals, so matching cached tags to current tags depends on how Tag
     * defines equality. A cached tag that is no longer current is dropped, and current tags that
     * are neither pinned nor cached are left out.
     */
    private List<Tag> clearVoidTags(List<Tag> cacheTags, List<Tag> current) {
        List<Tag> response = new ArrayList<>();
        for (Tag item : current) {
            if (item.getIs_pinned() == 1) {
                response.add(item);
            }
        }
        for (Tag item : cacheTags) {
            // Example: cache [A, B, C] and current [C, D, A] with D pinned gives [D, A, C].
            if (current.contains(item) && !response.contains(item)) {
                response.add(item);
            }
        }
        return response;
    }

    @Override
    public List<Tag> doInBackground(List<Tag>... lists) {
        try {
            Context context = reference.get();
            if (context != null && lists != null && lists.length > 0) {
                Gson gson = new Gson();
                List<Tag> current = lists[0];
                String json = LocalStorge.getInstance("tag_config").get(context, uid + "_" + gender);
                List<Tag> cacheTags;
                if (TextUtils.isEmpty(json)) {
                    String text = gson.toJson(current);
                    LocalStorge.getInstance("tag_config").set(context, uid + "_" + gender, text);
                    // Copied so that the cache and the current list are separate objects.
                    cacheTags = new ArrayList<>(current);
                } else {
                    Type type = new TypeToken<List<Tag>>() {
                    }.getType();
                    cacheTags = gson.fromJson(json, type);
                }
                return clearVoidTags(cacheTags, current);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(List<Tag> list) {
        ActionListener<List<Tag>> actionListener = actionListenerWeakReference.get();
        if (list != null) {
            if (actionListener != null) {
                actionListener.Succ(list);
            }
        } else {
            if (actionListener != null) {
                actionListener.Error("error");
            }
        }
    }
}
