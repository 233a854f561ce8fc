/*
 * Seeds a user's index tabs from a default tag list, but only when the user has no saved tabs yet,
 * so later runs leave existing tabs untouched. Tags are stored in list order, with each tag's list
 * position as its tab index, in one batch insert. The listener is called on the main thread
 * whether or not anything was written.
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

public class InitTabTask extends AsyncTask<List<Tag>, Void, Void> {
    private WeakReference<Context> reference;
    private WeakReference<ActionListener<Void>> actionListenerWeakReference;
    private String uid;

    public InitTabTask(Context context, ActionListener<Void> actionListener, String uid) {
        this.reference = new WeakReference<>(context);
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
        this.uid = uid;
    }

    @Override
    public Void doInBackground(List<Tag>... lists) {
        Context context = reference.get();
        // The count query runs before the argument check, so it runs even when no list is passed.
        if (context != null && AppdbInstance.getInstance(context).indexTabDao().loadCountByUid(uid) == 0) {
            if (lists != null && lists.length > 0) {
                List<Tag> list = lists[0];
                List<IndexTab> items = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Tag item = list.get(i);
                    IndexTab tab = new IndexTab();
                    tab.setmTabId(item.getTag_id());
                    // The index equals the position in the given list, e.g. the third tag gets
                    // index 2.
                    tab.setmTabIndex(i);
                    tab.setUid(uid);
                    tab.setmTabName(item.getTag_name());
                    items.add(tab);
                }
                AppdbInstance.getInstance(context).indexTabDao().insertAll(items);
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
