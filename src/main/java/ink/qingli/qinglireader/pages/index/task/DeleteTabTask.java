/*
 * Removes a user's saved index tab by tag id on a background thread, then reports success through
 * a weakly held listener. Only the first id passed to execute is looked up. An id with no saved
 * row does nothing, and the listener is still called.
 */
package ink.qingli.qinglireader.pages.index.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.IndexTab;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;

public class DeleteTabTask extends AsyncTask<String, Void, Void> {
    private WeakReference<Context> reference;
    private String uid;
    private WeakReference<ActionListener<Void>> actionListenerWeakReference;
    public DeleteTabTask(Context context, ActionListener<Void> actionListener, String uid) {
        this.reference = new WeakReference<>(context);
        this.uid = uid;
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
    }

    @Override
    public Void doInBackground(String... tids) {
        Context context = reference.get();
        if (context != null && tids != null && tids.length > 0) {
            String tid = tids[0];
            IndexTab saved = AppdbInstance.getInstance(context).indexTabDao().loadByTid(tid, uid);
            // The delete is done through the loaded entity rather than by id, so the row must be
            // fetched first.
            if (saved != null) {
                AppdbInstance.getInstance(context).indexTabDao().delete(saved);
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
