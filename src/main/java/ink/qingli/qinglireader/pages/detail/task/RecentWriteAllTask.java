/*
 * Replaces the current user's stored recent-read feed list with the given list in reverse order,
 * working in the background. Reversing undoes the reversal RecentReadTask applies, so a list in
 * the order that task delivers is stored back oldest-first.
 */
package ink.qingli.qinglireader.pages.detail.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.RecentRead;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentWriteAllTask extends AsyncTask<List<Feed>, Void, Void> {
    private WeakReference<Context> reference;

    public RecentWriteAllTask(Context context) {
        reference = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(List<Feed>... feeds) {
        Context context = reference.get();
        if (context == null) {
            return null;
        }
        User user = SessionStore.getInstance().getSession(context);
        if (null == user || TextUtils.isEmpty(user.getToken())) {
            user = new User();
            user.setUid("-1");
        }
        Gson gson = new Gson();
        // Only the first list argument is used. It is copied into a new ArrayList, so the reverse
        // does not change the caller's list.
        if (feeds != null) {
            List<Feed> temp = new ArrayList<>(feeds[0]);
            Collections.reverse(temp);
            RecentRead.setRecent(context, user.getUid(), gson.toJson(temp));
        }
        return null;
    }
}
