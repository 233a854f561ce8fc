/*
 * Removes one stored CharacterStatus row off the UI thread, then notifies a listener on the UI
 * thread. Execute it with the character id as the first string; the row is looked up by that id
 * together with the article id given to the constructor.
 */
package ink.qingli.qinglireader.pages.post.daotask;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;

public class DisTopOrFoldTask extends AsyncTask<String,Void, Void> {

    /**
     * Held weakly so a closed screen can be collected while the task runs; if it is gone, the
     * background step does nothing.
     */
    public WeakReference<Context> reference;
    public WeakReference<ActionListener<Void>> actionListenerWeakReference;
    public String article_id;


    public DisTopOrFoldTask(Context context, ActionListener<Void> listener,String article_id){
        reference = new WeakReference<>(context);
        this.article_id = article_id;
        actionListenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    public Void doInBackground(String... strings) {
        Context context = reference.get();
        if (context!=null&&strings!=null&&strings.length>0){
            CharacterStatus cs = AppdbInstance.getInstance(context).characterStatusDao().loadByCid(article_id,strings[0]);
            if (cs!=null){
                AppdbInstance.getInstance(context).characterStatusDao().delete(cs);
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
