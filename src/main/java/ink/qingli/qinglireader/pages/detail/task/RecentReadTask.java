/*
 * Loads the current user's stored recent-read feeds in the background and hands them newest-first
 * to a listener on the main thread. Both the Context and the listener are held weakly, so the task
 * does nothing once either has been collected.
 */
package ink.qingli.qinglireader.pages.detail.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.RecentRead;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class RecentReadTask extends AsyncTask<Void, List<Feed>, List<Feed>> {
    private WeakReference<Context> reference;
    private WeakReference<ActionListener<List<Feed>>> actionListenerWeakReference;

    public RecentReadTask(Context context, ActionListener<List<Feed>> actionListener) {
        reference = new WeakReference<>(context);
        actionListenerWeakReference = new WeakReference<>(actionListener);
    }


    @Override
    public List<Feed> doInBackground(Void... voids) {
        try {
            Context context = reference.get();
            if (context == null) {
                return null;
            }
            User user = SessionStore.getInstance().getSession(context);
            if (null == user || TextUtils.isEmpty(user.getToken())) {
                user = new User();
                user.setUid("-1");
            }
            List<Feed> temp = new Gson().fromJson(RecentRead.getRecent(context, user.getUid()), new TypeToken<List<Feed>>() {
            }.getType());
            // RecentWriteTask appends the newest feed at the end, so reversing puts it first:
            // stored [A, B, C] is delivered as [C, B, A].
            if (temp != null) {
                Collections.reverse(temp);
            }
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure, missing data or a collected Context all end here as null.
        return null;
    }

    @Override
    public void onPostExecute(List<Feed> list) {
        ActionListener<List<Feed>> actionListener = actionListenerWeakReference.get();
        if (actionListener == null) {
            return;
        }
        // Succ is called only for a non-null list. On null the listener hears nothing, not even an
        // error.
        if (list != null) {
            actionListener.Succ(list);
        }
    }
}
