/*
 * Records that an article was read by moving its id to the end of the current user's stored id
 * list, and creates the list when none can be read. The list is capped at 25 entries, and the
 * oldest is dropped first. Only the first argument is used.
 */
package ink.qingli.qinglireader.pages.detail.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.base.store.RecentRead;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecentReadedWriteTask extends AsyncTask<String, Void, Void> {
    private WeakReference<Context> reference;

    public RecentReadedWriteTask(Context context) {
        reference = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(String... articleId) {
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
        List<String> temp = null;
        try {
            temp = gson.fromJson(RecentRead.getRecentReaded(context, user.getUid()), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp != null) {
            // Removing first keeps each id once: reading "b" again in ["a","b","c"] gives
            // ["a","c","b"]. With 25 other ids stored, the oldest is dropped to leave 24, and the
            // add brings it back to 25.
            temp.remove(articleId[0]);
            if (temp.size() > 24) {
                temp.remove(0);
            }
            temp.add(articleId[0]);
        } else {
            temp = new ArrayList<>();
            temp.add(articleId[0]);
        }
        RecentRead.setRecentReaded(context, user.getUid(), gson.toJson(temp));
        return null;
    }
}
