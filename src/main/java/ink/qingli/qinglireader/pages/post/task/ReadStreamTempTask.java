/*
 * Restores the current user's saved stream draft, a PostWrapper of streams and characters written
 * by WriteStreamTempTask, and reports it to a listener. It reads TempStream for the session uid
 * under slot "0", the same slot the writer uses, and parses the JSON with Gson. On the main thread
 * it calls Succ with the wrapper, or Error("error") when nothing could be restored.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.post.store.TempStream;
import ink.qingli.qinglireader.pages.post.task.wrapper.PostWrapper;

import java.lang.ref.WeakReference;

public class ReadStreamTempTask extends AsyncTask<Void , PostWrapper, PostWrapper> {

    private WeakReference<Context> reference;

    private WeakReference<ActionListener<PostWrapper>> referenceAction;
    // Held strongly too, so that a listener passed inline still gets its callback.
    private final ActionListener<PostWrapper> action;

    public ReadStreamTempTask(Context context,ActionListener<PostWrapper> actionList){
        reference = new WeakReference<Context>(context);
        referenceAction = new WeakReference<ActionListener<PostWrapper>>(actionList);
        this.action = actionList;
    }


    @Override
    public PostWrapper doInBackground(Void... voids) {
        Context context = reference.get();
        ActionListener<PostWrapper> actionListener = referenceAction.get();
        // The strong field keeps the weak reference from being cleared while the task lives, so
        // this check mainly rejects a listener passed in as null.
        if (context != null && actionListener != null){
            try {
                String temp = TempStream.getTemp(context, SessionStore.getInstance().getSession(context).getUid(), "0");

                return new Gson().fromJson(temp,new TypeToken<PostWrapper>(){}.getType());
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(PostWrapper postWrapper) {
        ActionListener<PostWrapper> actionListener = referenceAction.get();
        if (actionListener != null){
            if (postWrapper != null){
                actionListener.Succ(postWrapper);
            }else {
                // Unlike the article reader, a missing or unreadable draft is reported rather than
                // silently dropped.
                actionListener.Error("error");
            }
        }
    }
}
