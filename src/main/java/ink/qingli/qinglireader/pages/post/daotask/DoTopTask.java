/*
 * Follows the same flow as DoFoldTask but stores the flag pair 1, 0: a background insert of one
 * CharacterStatus for the character id passed to execute, tied to the constructor's article id,
 * then Succ on the UI thread if the listener still exists.
 */
package ink.qingli.qinglireader.pages.post.daotask;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;

public class DoTopTask extends AsyncTask<String,Void, Void> {

    public WeakReference<Context> reference;
    public String article_id;
    public WeakReference<ActionListener<Void>> actionListenerWeakReference;

    public DoTopTask(Context context, ActionListener<Void> listener,String article_id){
        reference = new WeakReference<>(context);
        this.article_id = article_id;
        actionListenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    public Void doInBackground(String... strings) {
        Context context = reference.get();
        if (context!=null&&strings!=null&&strings.length>0){
            CharacterStatus characterStatus = new CharacterStatus(
                    article_id,
                    1,
                    0,
                    strings[0]
            );
            // The existence check uses only the character id, so neither this task nor DoFoldTask
            // inserts anything when a row for that id already exists.
            if (AppdbInstance.getInstance(context).characterStatusDao().loadCountCid(strings[0])==0){
                AppdbInstance.getInstance(context).characterStatusDao().insert(characterStatus);
            }

        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        ActionListener<Void> listener = actionListenerWeakReference.get();
        if (listener!=null){
            listener.Succ(unused);
        }
    }
}
