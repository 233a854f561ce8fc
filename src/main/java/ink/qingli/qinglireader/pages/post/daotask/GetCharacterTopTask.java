/*
 * Looks up the article's stored top rows on a background thread and returns the entries of a
 * caller-supplied character list that match them. Execute it with that list as the first argument;
 * the listener receives the filtered list on the UI thread, and that list is empty when the
 * Context has been collected, no list was passed, or nothing matches.
 */
package ink.qingli.qinglireader.pages.post.daotask;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetCharacterTopTask extends AsyncTask<List<Character>, List<Character>, List<Character>> {

    public String article_id;
    public WeakReference<Context> rcontext;
    public WeakReference<ActionListener<List<Character>>> ractionListener;



    public GetCharacterTopTask(String article_id, Context context, ActionListener<List<Character>> listener) {
        this.article_id = article_id;
        this.rcontext = new WeakReference<>(context);
        this.ractionListener = new WeakReference<>(listener);
    }

    @SafeVarargs
    @Override
    public final List<Character> doInBackground(List<Character>... lists) {
        Context context = rcontext.get();
        List<Character> characters = new ArrayList<>();
        if (context!=null) {
            List<CharacterStatus> toparr = AppdbInstance.getInstance(context).characterStatusDao().loadAllByUidAndArticleIdTop(article_id);

            if (lists != null) {
                List<Character> all = lists[0];

                // Output order follows the DAO rows, and a Character matches a row by equals
                // against the object parseToCharacter builds.
                for (CharacterStatus cs : toparr) {
                    if (all.contains(cs.parseToCharacter())) {
                        // get returns the caller's own object, so setting top_index to 1 also
                        // changes that element inside the list passed to execute, and the change
                        // is made on the background thread.
                        Character cc = all.get(all.indexOf(cs.parseToCharacter()));
                        cc.setTop_index(1L);
                        characters.add(cc);
                    }
                }
            }
        }

        return characters;
    }

    @Override
    public void onPostExecute(List<Character> characters) {
        ActionListener<List<Character>> listener = ractionListener.get();
        if (listener != null) {
            if (characters != null){
                listener.Succ(characters);
            }else{
                listener.Error("error");
            }
        }
    }


}
