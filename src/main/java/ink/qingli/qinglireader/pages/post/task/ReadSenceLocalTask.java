/*
 * Loads the current user's recently used scenes from local storage in the background and passes
 * them to a LocalSenceListener. The store name is "local_sence" plus the session uid and the entry
 * is "local_sence_file". WriteSenceLocalTask updates the same slot and keeps the newest scene
 * first. When nothing has been saved, the default "[]" yields an empty list rather than null.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.post.listener.LocalSenceListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReadSenceLocalTask extends AsyncTask<Void, List<SenceData>, List<SenceData>> {

    private WeakReference<Context> reference;

    private WeakReference<LocalSenceListener> localSenceListenerWeakReference;

    public ReadSenceLocalTask(Context context, LocalSenceListener localSenceListener){
        this.reference = new WeakReference<Context>(context);
        this.localSenceListenerWeakReference = new WeakReference<LocalSenceListener>(localSenceListener);
    }

    @Override
    public List<SenceData> doInBackground(Void... voids) {
        // The session lookup sits inside the try as well, so any failure yields null, and null
        // means no callback.
        try{
            Context context = reference.get();
            if (context != null){

                Gson gson = new Gson();
                // The store name embeds the uid, so each user has a separate list.
                String jsonStr = LocalStorge.getInstance("local_sence" + SessionStore.getInstance().getSession(context).getUid()).get(context, "local_sence_file", "[]");

                List<SenceData> senceDataList = gson.fromJson(jsonStr,new TypeToken<List<SenceData>>(){}.getType());
                
                return senceDataList;
            }

            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(List<SenceData> senceData) {
        LocalSenceListener localSenceListener = localSenceListenerWeakReference.get();
        // An empty list still reaches Succ; only null or a cleared listener is dropped.
        if (senceData != null && localSenceListener != null){
            localSenceListener.Succ(senceData);
        }
    }
}
