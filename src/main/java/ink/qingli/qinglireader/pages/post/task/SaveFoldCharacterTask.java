/*
 * Serialises a character list to JSON and writes it into the "character_fold_config" store in the
 * background. It is stored under the article id or, when that is empty, the uid, which is the key
 * ReadFoldCharacterTask reads. Only the first argument is stored, and nothing reports back.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;
import java.util.List;

public class SaveFoldCharacterTask extends AsyncTask<List<Character>, Void, Void> {

    private String article_id;

    private String uid;

    private WeakReference<Context> reference;

    public SaveFoldCharacterTask(String article_id, String uid, Context context) {
        this.article_id = article_id;
        this.uid = uid;
        this.reference = new WeakReference<Context>(context);
    }

    @Override
    public Void doInBackground(List<Character>... characters) {
        if (characters != null && characters.length > 0) {

            List<Character> characters1 = characters[0];

            // A null list is stored as the JSON text null, which the reader parses back to null
            // and reports as Error.
            String entry = new Gson().toJson(characters1);

            Context context = reference.get();

            // If the Context has been collected the write is silently skipped.
            if (context != null) {
                LocalStorge.getInstance("character_fold_config").set(context, TextUtils.isEmpty(article_id) ? uid : article_id, entry);
            }

        }
        return null;
    }
}
