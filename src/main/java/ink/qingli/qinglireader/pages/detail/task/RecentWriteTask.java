/*
 * Records a read feed by moving it to the end of the current user's stored recent-read feed list,
 * which RecentReadTask later reads back reversed. The list is capped at 25 entries with the oldest
 * removed first, and it starts fresh when the stored value is missing or cannot be parsed.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecentWriteTask extends AsyncTask<Feed, Void, Void> {

    private WeakReference<Context> reference;

    public RecentWriteTask(Context context) {
        reference = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(Feed... articleId) {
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
        List<Feed> temp = null;
        try {
            temp = gson.fromJson(RecentRead.getRecent(context, user.getUid()), new TypeToken<List<Feed>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp != null) {
            // Removal matches by Feed's equals, so an earlier entry is dropped only when it
            // compares equal to the new feed. With 25 other feeds stored, the oldest goes before
            // the add, which leaves 25.
            temp.remove(articleId[0]);
            if (temp.size() > 24) {
                temp.remove(0);
            }
            temp.add(articleId[0]);
        } else {
            temp = new ArrayList<>();
            temp.add(articleId[0]);
        }
        RecentRead.setRecent(context, user.getUid(), gson.toJson(temp));
        return null;
    }
}
