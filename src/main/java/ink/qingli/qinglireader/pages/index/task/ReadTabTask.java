/*
 * Loads a user's saved index tabs on a background thread and turns each into a Tag that holds only
 * its name and id, in the order the query returns them. The user id is the first argument to
 * execute. A missing context or user id yields null, and then the listener is not called at all,
 * unlike AddTabTask, DeleteTabTask, InitTabTask and MoveTabTask.
 */
package ink.qingli.qinglireader.pages.index.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.IndexTab;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReadTabTask extends AsyncTask<String, List<Tag>, List<Tag>> {
    private WeakReference<Context> reference;
    private WeakReference<ActionListener<List<Tag>>> actionListenerWeakReference;

    public ReadTabTask(Context context, ActionListener<List<Tag>> actionListener) {
        this.reference = new WeakReference<>(context);
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
    }

    @Override
    public List<Tag> doInBackground(String... uids) {
        Context context = reference.get();
        if (context != null && uids != null && uids.length > 0) {
            String uid = uids[0];
            List<IndexTab> tabs = AppdbInstance.getInstance(context).indexTabDao().loadAllByUid(uid);
            List<Tag> tags = new ArrayList<>();
            for (IndexTab tab : tabs) {
                Tag tag = new Tag();
                tag.setTag_name(tab.getmTabName());
                tag.setTag_id(tab.getmTabId());
                tags.add(tag);
            }
            return tags;
        }
        return null;
    }

    @Override
    public void onPostExecute(List<Tag> list) {
        ActionListener<List<Tag>> actionListener = actionListenerWeakReference.get();
        // An empty list, from a user with no tabs, is still delivered.
        if (list != null && actionListener != null) {
            actionListener.Succ(list);
        }
    }
}
