/*
 * Rewrites the stored order of a user's index tabs to match a given tag list on a background
 * thread, then notifies a weakly held listener. Each tag is looked up by id for the user. Rows
 * that are found get their list position as their new index and are saved in one batch update.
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

public class MoveTabTask extends AsyncTask<List<Tag>, Void, Void> {
    private WeakReference<Context> reference;
    private String uid;
    private WeakReference<ActionListener<Void>> actionListenerWeakReference;


    public MoveTabTask(Context context, ActionListener<Void> actionListener, String uid) {
        this.reference = new WeakReference<>(context);
        this.uid = uid;
        this.actionListenerWeakReference = new WeakReference<>(actionListener);
    }

    @Override
    public Void doInBackground(List<Tag>... lists) {
        Context context = reference.get();
        if (context != null && lists != null && lists.length > 0) {
            List<IndexTab> tabs = new ArrayList<>();
            for (int i = 0; i < lists[0].size(); i++) {
                Tag tag = lists[0].get(i);
                IndexTab reslut = AppdbInstance.getInstance(context).indexTabDao().loadByTid(tag.getTag_id(), uid);
                // Tags with no saved row are skipped but still use up a position, so the indexes
                // can have gaps, e.g. if the second of three tags is missing, the saved indexes
                // are 0 and 2.
                if (reslut != null) {
                    reslut.setmTabIndex(i);
                    tabs.add(reslut);
                }
            }
            AppdbInstance.getInstance(context).indexTabDao().updateAll(tabs);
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
