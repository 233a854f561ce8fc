/*
 * Loads the signed-in user's recent circles on a background thread and hands them to a listener on
 * the main thread. doInBackground reads a JSON list from storage named "recent_circle" plus the
 * session uid, the same place WriteRecentCircleTask fills, and parses it with Gson. onPostExecute
 * then reports either the list or an error.
 */
package ink.qingli.qinglireader.pages.trends.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReadRecentCircleTask extends AsyncTask<Void, List<Tag>, List<Tag>> {

    /**
     * Held weakly so a pending task does not keep a closed screen's context alive; once it is
     * cleared, no read happens and null is returned.
     */
    private WeakReference<Context> context;

    private WeakReference<ActionListener<List<Tag>>> actionListenerWeakReference;

    public ReadRecentCircleTask(Context context, ActionListener<List<Tag>> actionListener) {
        this.context = new WeakReference<>(context);
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
    }

    @Override
    public List<Tag> doInBackground(Void... voids) {
        Context c = context.get();
        if (c != null) {
            try {
                String data = LocalStorge.getInstance("recent_circle" + SessionStore.getInstance().getSession(c).getUid()).get(c, "recent_circle_file");
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();

                    return gson.fromJson(data, new TypeToken<List<Tag>>() {
                    }.getType());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(List<Tag> tags) {
        super.onPostExecute(tags);

        // If the listener has been collected, the result is dropped. A null list, from a missing
        // context, nothing stored or a caught exception, is reported as Error("null").
        ActionListener<List<Tag>> actionListener = actionListenerWeakReference.get();
        if (actionListener != null) {

            if (tags != null) {
                actionListener.Succ(tags);
            } else {
                actionListener.Error("null");
            }
        }

    }
}
