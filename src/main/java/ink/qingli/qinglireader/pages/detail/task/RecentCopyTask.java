/*
 * Copies the article ids of the current user's stored recent-read feeds into the separate
 * recent-readed id list, once, guarded by the "recentcopy" flag in the "config" store. It runs off
 * the main thread, holds the Context only weakly and returns nothing, and any exception is caught
 * and printed.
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
import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecentCopyTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<Context> reference;

    public RecentCopyTask(Context context) {
        reference = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            Context context = reference.get();
            if (context == null) {
                return null;
            }
            int copyed = LocalStorge.getInstance("config").getDefaultInt(context, "recentcopy", 0);
            if (copyed != 0) {
                return null;
            }
            // The flag is set before the copy, so the copy is not retried even if parsing or
            // writing below fails.
            LocalStorge.getInstance("config").setInt(context, "recentcopy", 1);
            User user = SessionStore.getInstance().getSession(context);
            // With no session or an empty token, the data is read and written under uid "-1", the
            // same fallback the other recent tasks here use.
            if (null == user || TextUtils.isEmpty(user.getToken())) {
                user = new User();
                user.setUid("-1");
            }
            Gson gson = new Gson();
            List<Feed> temp = gson.fromJson(RecentRead.getRecent(context, user.getUid()), new TypeToken<List<Feed>>() {
            }.getType());
            if (temp != null && !temp.isEmpty()) {
                // Ids keep the stored order, so stored feeds [A, B] become [idA, idB]. An empty or
                // missing list writes nothing.
                List<String> readed = new ArrayList<>();
                for (Feed feed : temp) {
                    readed.add(feed.getArticle_detail().getArticle_id());
                }
                String json = gson.toJson(readed);
                RecentRead.setRecentReaded(context, user.getUid(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
