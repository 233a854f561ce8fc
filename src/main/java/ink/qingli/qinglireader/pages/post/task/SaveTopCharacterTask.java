/*
 * Serialises a String-to-Long map to JSON and writes it into the "character_top_config" store in
 * the background. It is stored under the article id or, when that is empty, the uid, the key
 * ReadTopCharacterTask reads. Only the first argument is stored, and no callback follows.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SaveTopCharacterTask extends AsyncTask<Map<String, Long>, Void, Void> {

    private String article_id;

    private String uid;

    private WeakReference<Context> reference;

    public SaveTopCharacterTask(String article_id, String uid, Context context) {
        this.article_id = article_id;
        this.uid = uid;
        this.reference = new WeakReference<Context>(context);
    }


    @Override
    public Void doInBackground(Map<String, Long>... maps) {
        if (maps != null && maps.length > 0) {

            Map<String, Long> characters1 = maps[0];

            // A null map is written as the JSON text null, which the reader parses back to null
            // and turns into an empty map.
            String entry = new Gson().toJson(characters1);

            Context context = reference.get();

            // Nothing is written when the Context has been collected.
            if (context != null) {
                LocalStorge.getInstance("character_top_config").set(context, TextUtils.isEmpty(article_id) ? uid : article_id, entry);
            }

        }
        return null;
    }
}
