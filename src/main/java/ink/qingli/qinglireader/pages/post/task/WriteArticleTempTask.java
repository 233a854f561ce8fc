/*
 * Serialises a PostDetail to JSON with Gson and stores it through TempArticle under the current
 * session uid in the background. ReadArticleTempTask reads the draft back. Only the first argument
 * is saved, and nothing is written once the Context has been collected.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.post.store.TempArticle;

import java.lang.ref.WeakReference;

public class WriteArticleTempTask extends AsyncTask<PostDetail, Void, Void> {

    private WeakReference<Context> reference;

    public WriteArticleTempTask(Context context){
        this.reference = new WeakReference<Context>(context);
    }

    @Override
    public Void doInBackground(PostDetail... postDetails) {
        Context context = reference.get();

        if (context != null && postDetails.length > 0){
            String entry = new Gson().toJson(postDetails[0]);
            // Each call replaces the user's previous draft rather than adding to it.
            TempArticle.setTemp(context,SessionStore.getInstance().getSession(context).getUid(), entry);
        }

        return null;
    }
}
