/*
 * Bundles a stream list and its characters into a PostWrapper, serialises it to JSON and stores it
 * through TempStream under the session uid in slot "0". ReadStreamTempTask reads the same slot.
 * The data comes from the constructor rather than execute arguments, and nothing is stored when
 * either list is null or the Context is gone.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.post.store.TempStream;
import ink.qingli.qinglireader.pages.post.task.wrapper.PostWrapper;

import java.lang.ref.WeakReference;
import java.util.List;

public class WriteStreamTempTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> reference;

    /**
     * Stored as the given reference and serialised only when the task runs, so changes made to the
     * list before then appear in the saved JSON.
     */
    private List<Stream> streamList;

    private List<Character> characters;

    public WriteStreamTempTask(Context context, List<Stream> streams, List<Character> characters) {
        this.reference = new WeakReference<Context>(context);
        this.streamList = streams;
        this.characters = characters;
    }

    @Override
    public Void doInBackground(Void... postDetails) {
        Context context = reference.get();

        if (context != null && streamList != null && characters != null) {
            PostWrapper wrapper = new PostWrapper();
            wrapper.setCharacters(characters);
            wrapper.setStreamList(streamList);
            String entry = new Gson().toJson(wrapper);
            // Each call replaces the previous draft in slot "0".
            TempStream.setTemp(context, SessionStore.getInstance().getSession(context).getUid(), entry, "0");
        }

        return null;
    }
}
