/*
 * Turns a StreamPlay's play data into a JSON string of playback items, in the background, and
 * delivers it to a ComicDataLoadListener. The play data is written to JSON with Gson and read back
 * as a typed List<PlayData>. That list goes to PlayBackManager together with the preload
 * resources, and the resulting items are serialized again. Both StreamPlay and the listener are
 * held weakly, so if either has been collected the work or the callback is skipped.
 */
package ink.qingli.nativeplay.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.listener.ComicDataLoadListener;
import ink.qingli.nativeplay.manager.PlayBackManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class ComicDataTask extends AsyncTask<Void, Void, Object> {

    private WeakReference<ComicDataLoadListener> listenerWeakReference;
    private WeakReference<StreamPlay> orderManagerWeakReference;

    public ComicDataTask(StreamPlay orderManager, ComicDataLoadListener listener) {
        orderManagerWeakReference =  new WeakReference<>(orderManager);
        listenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    protected Object doInBackground(Void... voids) {
        StreamPlay orderManager = orderManagerWeakReference.get();
        if (orderManager != null) {
            PlayBackManager playBackManager = new PlayBackManager();
            Gson gson = new Gson();
            // Serializing and then parsing with a TypeToken yields a List<PlayData>, so
            // getPlay_data() must serialize to JSON that matches PlayData.
            String jsonStr = gson.toJson(orderManager.getPlay_data());
            try{
                Type type = new TypeToken<List<PlayData>>() {
                }.getType();
                List<PlayData> playDataList = gson.fromJson(jsonStr, type);

                List<PlayBackMultiItem> playBackMultis = playBackManager.createPlayBackMultis(playDataList, orderManager.getPreload_resource());
                String s = gson.toJson(playBackMultis);
                return s;
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute((String) o);
        ComicDataLoadListener comicDataLoadListener = listenerWeakReference.get();
        if (comicDataLoadListener != null) {
            // There is no failure callback: a null result, from a collected StreamPlay or an
            // exception, leaves the listener uncalled.
            if(o != null) {
                comicDataLoadListener.onSucc((String) o);
            }
        }
    }
}
