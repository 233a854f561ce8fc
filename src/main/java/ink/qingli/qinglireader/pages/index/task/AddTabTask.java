/*
 * Adds one tag as a saved index tab for a user on a background thread, then notifies a listener on
 * the main thread. Only the first tag passed to execute is used. If the user already has a tab
 * with that tag id, nothing is inserted, so repeated adds do not create duplicate rows. The
 * context and listener are held weakly: a collected context skips the database work, and a
 * collected listener gets no callback.
 */
package ink.qingli.qinglireader.pages.index.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.IndexTab;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;

public class AddTabTask extends AsyncTask<Tag, Void, Void> {
    private WeakReference<Context> reference;
    private int index;
    private String uid;
    private WeakReference<ActionListener<Void>> actionListenerWeakReference;

    public AddTabTask(Context context, ActionListener<Void> actionListener, int index, String uid) {
        this.reference = new WeakReference<>(context);
        this.index = index;
        this.uid = uid;
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
    }

    @Override
    public Void doInBackground(Tag... tags) {
        Context context = reference.get();
        if (context != null && tags != null && tags.length > 0) {
            Tag tag = tags[0];
            IndexTab reslut = AppdbInstance.getInstance(context).indexTabDao().loadByTid(tag.getTag_id(), uid);
            if (reslut == null) {
                IndexTab tab = new IndexTab();
                tab.setmTabName(tag.getTag_name());
                tab.setmTabId(tag.getTag_id());
                tab.setUid(uid);
                // The tab's position comes from the constructor, not from the tabs already saved.
                tab.setmTabIndex(index);
                AppdbInstance.getInstance(context).indexTabDao().insert(tab);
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
