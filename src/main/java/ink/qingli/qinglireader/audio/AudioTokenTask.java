/*
 * Resolves a voice URL for each PlayData on a background thread and returns a map from stream id
 * to URL. An entry that already carries a URL is used directly. Other entries fetch a VoiceConfig
 * through PlayAction, using the article and chapter ids, the stream id and the voice token. A
 * failing entry is skipped after its stack trace is printed, so the map can hold fewer entries
 * than the list. onPostExecute adds nothing to the base behaviour.
 */
package ink.qingli.qinglireader.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.qinglireader.api.bean.play.VoiceConfig;
import ink.qingli.qinglireader.pages.play.action.PlayAction;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioTokenTask extends AsyncTask<List<PlayData>, Map<String,String>, Map<String,String>> {

    /**
     * Held weakly so that the task does not keep the Context reachable while it runs.
     */
    private WeakReference<Context> rContext;
    private String article_id;
    private String chapter_id;

    public AudioTokenTask(Context context,String article_id,String chapter_id) {
        rContext = new WeakReference<>(context);
        this.article_id = article_id;
        this.chapter_id = chapter_id;
    }

    @Override
    public Map<String, String> doInBackground(List<PlayData>... lists) {
        Context context = rContext.get();
        Map<String,String> map = new HashMap<>();
        PlayAction action = new PlayAction(context);
        // Only the first list argument is read. Null varargs or an empty list give an empty map.
        if (lists != null && !lists[0].isEmpty()) {

            for (PlayData playData:lists[0]) {
                try {
                    if (!TextUtils.isEmpty(playData.getAction_control().getVoice_config().getVoice_url())) {
                        map.put(playData.getStream_id(),playData.getAction_control().getVoice_config().getVoice_url());
                    } else {
                        VoiceConfig voiceConfig = action.getContentVoiceAsync(article_id,chapter_id,playData.getStream_id(),playData.getAction_control().getVoice_config().getVoice_token());
                        // A repeated stream id overwrites the earlier entry, so the last one in
                        // the list wins.
                        map.put(playData.getStream_id(),voiceConfig.getVoice_url());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return map;

    }

    @Override
    public void onPostExecute(Map<String, String> map) {
        super.onPostExecute(map);
    }
}
