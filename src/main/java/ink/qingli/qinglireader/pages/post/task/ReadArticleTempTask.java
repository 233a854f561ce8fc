/*
 * Loads the current user's saved article draft off the main thread and delivers it to a listener.
 * doInBackground reads the raw JSON through TempArticle, keyed by the session uid, and parses it
 * with Gson into a PostDetail. onPostExecute calls Succ only when parsing produced an object and
 * the weakly held listener still exists. A missing or unreadable draft therefore produces no
 * callback at all.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.post.store.TempArticle;

import java.lang.ref.WeakReference;

public class ReadArticleTempTask extends AsyncTask<Void , PostDetail, PostDetail> {

    private WeakReference<Context> reference;

    private WeakReference<ActionListener<PostDetail>> referenceAction;

    public ReadArticleTempTask(Context context,ActionListener<PostDetail> actionList){
        reference = new WeakReference<Context>(context);
        referenceAction = new WeakReference<ActionListener<PostDetail>>(actionList);
    }


    @Override
    public PostDetail doInBackground(Void... voids) {

        Context context = reference.get();
        ActionListener<PostDetail> actionListener = referenceAction.get();
        // The listener is checked here as well, so no read is done once it has been cleared.
        if (context != null && actionListener != null){
            try {

                String temp =  TempArticle.getTemp(context, SessionStore.getInstance().getSession(context).getUid());

                // The TypeToken carries the target type to Gson; Gson yields null for null or
                // empty input, which later suppresses the callback.
                return new Gson().fromJson(temp,new TypeToken<PostDetail>(){}.getType());
            }catch (Exception e){
                // A failed session lookup or malformed JSON ends here as null.
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(PostDetail postDetail) {
        ActionListener<PostDetail> actionListener = referenceAction.get();
        if (actionListener != null && postDetail != null){
            actionListener.Succ(postDetail);
        }
    }
}
