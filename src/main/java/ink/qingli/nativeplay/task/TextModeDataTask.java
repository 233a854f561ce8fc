/*
 * Converts a StreamPlay's play data into a JSON list of playback items off the main thread, then
 * hands the result to a listener. doInBackground round-trips the play data through Gson to get
 * typed PlayData, builds items with PlayBackManager and serializes them. onPostExecute then
 * delivers the string on the main thread.
 */
package ink.qingli.nativeplay.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.listener.TextModeDataLoadListener;
import ink.qingli.nativeplay.manager.PlayBackManager;
import ink.qingli.nativeplay.playback.PlayBackMultiItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class TextModeDataTask extends AsyncTask<Void, Void, String> {

    /**
     * Weak references let the StreamPlay and the listener be collected while the task runs; if
     * either is gone, the work ends silently.
     */
    private WeakReference<StreamPlay> orderManagerWeakReference;
    private WeakReference<TextModeDataLoadListener> listenerWeakReference;
    
    
    public TextModeDataTask(StreamPlay order, TextModeDataLoadListener listener){
        orderManagerWeakReference = new WeakReference<>(order);
        listenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    protected String doInBackground(Void... voids) {
        StreamPlay op = orderManagerWeakReference.get();
        if (op != null) {
            PlayBackManager manager = new PlayBackManager();
            Gson gson = new Gson();
            // Serializing and then parsing again turns whatever getPlay_data returns into a typed
            // List<PlayData>.
            String play_data = gson.toJson(op.getPlay_data());
            try {
                List<PlayData> playDatalist = gson.fromJson(play_data, new TypeToken<List<PlayData>>() {
                }.getType());
                List<PlayBackMultiItem> playlist = manager.createPlayBackMultis(playDatalist, op.getPreload_resource());
                
                return new Gson().toJson(playlist);
            } catch (Exception e) {
                // a failed conversion yields no result
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String playlist) {
        super.onPostExecute(playlist);
        TextModeDataLoadListener listener = listenerWeakReference.get();
        if (listener != null) {
            // Null means the source was collected or the conversion threw, so the listener is not
            // called at all.
            if (playlist != null) {
                listener.onSucc(playlist);
            }
        }

    }
}
