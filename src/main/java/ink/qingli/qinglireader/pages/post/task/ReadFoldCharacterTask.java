/*
 * Reads a stored list of characters from the "character_fold_config" local store in the background
 * and reports it to a listener. The entry key is the article id, or the uid when the article id is
 * empty. That matches the key SaveFoldCharacterTask writes, so the two tasks share one slot per
 * article or per user. onPostExecute sends Succ with the list, or Error with an empty message when
 * nothing could be read.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReadFoldCharacterTask extends AsyncTask<Void, List<Character>, List<Character>> {

    private String article_id;

    private String uid;

    private WeakReference<ActionListener<List<Character>>> listernerWeakReference;

    private WeakReference<Context> reference;


    public ReadFoldCharacterTask(String article_id, String uid, ActionListener<List<Character>> characterDataWrapperActionListener, Context context) {
        this.article_id = article_id;
        this.uid = uid;
        this.reference = new WeakReference<Context>(context);
        this.listernerWeakReference = new WeakReference<ActionListener<List<Character>>>(characterDataWrapperActionListener);
    }

    @Override
    public List<Character> doInBackground(Void... voids) {
        Gson gson = new Gson();

        List<Character> characters = null;

        // If the Context has been collected, characters stays null and the listener gets Error.
        Context context = reference.get();
        if (context != null) {
            try {
                // A null article id also counts as empty, so for example article_id null with uid
                // "u1" reads the key "u1".
                String entry = LocalStorge.getInstance("character_fold_config").get(context, TextUtils.isEmpty(article_id) ? uid : article_id);
                characters = gson.fromJson(entry, new TypeToken<List<Character>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or storage failure returns null, which onPostExecute turns into Error.
                return null;
            }
        }

        return characters;
    }

    @Override
    public void onPostExecute(List<Character> characterDataWrappers) {

        ActionListener<List<Character>> actionListener = listernerWeakReference.get();

        // A missing entry (Gson gives null) and a failure both take the Error branch; an empty
        // stored list still counts as success.
        if (characterDataWrappers != null) {
            if (actionListener != null) {
                actionListener.Succ(characterDataWrappers);
            }
        } else {
            if (actionListener != null) {
                actionListener.Error("");
            }
        }

    }
}
