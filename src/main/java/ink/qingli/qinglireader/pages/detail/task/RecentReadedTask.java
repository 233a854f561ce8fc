/*
 * Builds, in the background, a comma-separated string of up to the 12 most recently read article
 * ids for the current user and reports it to a weakly held listener. With notRefresh set, the
 * string is compared with the ids saved by an earlier run. An unchanged result is reported through
 * Error("equal") instead of Succ, and a changed one replaces the saved ids.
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
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class RecentReadedTask extends AsyncTask<Void, String, String> {
    private WeakReference<Context> reference;
    private WeakReference<ActionListener<String>> actionListenerWeakReference;
    /**
     * When true, a result equal to the last saved id string is suppressed, and a new one is saved.
     */
    private boolean notRefresh;

    public RecentReadedTask(Context context, ActionListener<String> actionListener, boolean notRefresh) {
        reference = new WeakReference<>(context);
        actionListenerWeakReference = new WeakReference<>(actionListener);
        this.notRefresh = notRefresh;
    }


    @Override
    public String doInBackground(Void... voids) {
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
            Gson gson = new Gson();
            List<String> temp = gson.fromJson(RecentRead.getRecentReaded(context, user.getUid()), new TypeToken<List<String>>() {
            }.getType());
            StringBuilder sb = new StringBuilder();
            String value = "";
            if (temp != null) {
                // RecentReadedWriteTask appends the latest id last, so after reversing, stored
                // ["a","b","c"] yields "c,b,a". With 20 stored ids, only the 12 newest are joined.
                Collections.reverse(temp);
                int length = Math.min(12, temp.size());
                for (int i = 0; i < length; i++) {
                    sb.append(temp.get(i));
                    sb.append(",");
                }
                // The trailing comma is dropped. An empty list leaves value as the empty string.
                if (sb.length() > 0) {
                    value = sb.substring(0, sb.length() - 1);
                }
                if (notRefresh) {
                    String ids = RecentRead.getIds(context, user.getUid());
                    if (TextUtils.equals(value, ids)) {
                        return null;
                    }
                    RecentRead.setIds(context, value, user.getUid());
                }
            }
            // When nothing can be read (temp is null), value stays empty, and the saved ids are
            // neither compared nor updated.
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String list) {
        ActionListener<String> actionListener = actionListenerWeakReference.get();
        if (actionListener == null) {
            return;
        }
        if (list == null) {
            // Null arrives for an unchanged id string, but also for a collected Context or a
            // caught exception, so Error("equal") covers all of these.
            actionListener.Error("equal");
        } else {
            actionListener.Succ(list);
        }
    }
}
