/*
 * Records a circle as the user's most recent one on a background thread. It keeps a newest-first
 * list of at most six in the per-user storage that ReadRecentCircleTask reads.
 */
package ink.qingli.qinglireader.pages.trends.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WriteRecentCircleTask extends AsyncTask<Tag, Tag, Void> {


    private WeakReference<Context> context;

    public WriteRecentCircleTask(Context context) {
        this.context = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(Tag... tags) {
        Context c = context.get();
        if (c != null) {
            try {
                // Only the first argument is used; executing with no Tag throws here, and the
                // exception is caught below.
                Tag circle = tags[0];
                String data = LocalStorge.getInstance("recent_circle" + SessionStore.getInstance().getSession(c).getUid()).get(c, "recent_circle_file");
                Gson gson = new Gson();
                List<Tag> tagList = gson.fromJson(data, new TypeToken<List<Tag>>() {
                }.getType());

                if (tagList == null) {
                    tagList = new ArrayList<>();
                }

                // An equal entry, as Tag's equals decides, is removed first, so a repeated circle
                // moves to the front instead of appearing twice.
                tagList.remove(circle);
                tagList.add(0, circle);

                // One add can pass the cap by only one, so dropping the last entry is enough: six
                // stored circles plus a new one make seven, and the oldest goes.
                if (tagList.size() > 6) {
                    tagList.remove(tagList.size() - 1);
                }

                LocalStorge.getInstance("recent_circle" + SessionStore.getInstance().getSession(c).getUid()).set(c, "recent_circle_file", gson.toJson(tagList));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
