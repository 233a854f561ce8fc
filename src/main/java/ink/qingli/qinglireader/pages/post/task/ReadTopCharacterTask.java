/*
 * Reads a stored map from String to Long out of the "character_top_config" store in the background
 * and hands it to a CharacterConfigListerner. The key is the article id, or the uid when the
 * article id is empty, the same choice SaveTopCharacterTask makes when writing. The listener is
 * also held strongly, so it stays reachable for the callback. Missing data, a parse failure or a
 * lost Context all end with Succ on an empty HashMap, so a non-null listener receives a map in
 * every case and never an error.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.post.listener.CharacterConfigListerner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReadTopCharacterTask extends AsyncTask<Void, Map<String, Long>, Map<String, Long>> {

    private String article_id;

    private String uid;

    private WeakReference<CharacterConfigListerner> listernerWeakReference;
    // Held strongly too, so that a listener passed inline still gets its callback.
    private final CharacterConfigListerner listerner;

    private WeakReference<Context> reference;

    public ReadTopCharacterTask(String article_id, String uid, CharacterConfigListerner characterDataWrapperActionListener, Context context) {
        this.article_id = article_id;
        this.uid = uid;
        this.reference = new WeakReference<Context>(context);
        this.listernerWeakReference = new WeakReference<CharacterConfigListerner>(characterDataWrapperActionListener);
        this.listerner = characterDataWrapperActionListener;
    }

    @Override
    public Map<String, Long> doInBackground(Void... voids) {

        Gson gson = new Gson();

        Map<String, Long> characters = null;

        Context context = reference.get();
        if (context != null) {
            try {
                // Key choice, for example: article_id "a7" reads "a7"; a null or empty article_id
                // with uid "u1" reads "u1".
                String entry = LocalStorge.getInstance("character_top_config").get(context, TextUtils.isEmpty(article_id) ? uid : article_id);
                characters = gson.fromJson(entry, new TypeToken<Map<String, Long>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null here is turned into an empty map in onPostExecute, not an error.
                return null;

            }
        }

        return characters;
    }

    @Override
    public void onPostExecute(Map<String, Long> characterDataWrappers) {

        CharacterConfigListerner actionListener = listernerWeakReference.get();

        if (characterDataWrappers != null) {
            if (actionListener != null) {
                actionListener.Succ(characterDataWrappers);
            }
        } else {
            if (actionListener != null) {
                // A new empty map is built for each call, so the receiver may fill it without
                // affecting anything else.
                actionListener.Succ(new HashMap<String, Long>());
            }
        }
    }
}
