/*
 * Saves one integer setting, under the key given at construction, into the "play_config"
 * LocalStorge store off the main thread; InitConfigTask reads the same store.
 */
package ink.qingli.qinglireader.pages.play.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;

public class SetConfigTask extends AsyncTask<Integer, Void, Void> {

    private String key;

    private WeakReference<Context> reference;

    public SetConfigTask(Context context, String key) {
        reference = new WeakReference<>(context);
        this.key = key;
    }


    @Override
    public Void doInBackground(Integer... ints) {
        Context context = reference.get();
        if (context != null) {
            Integer integer = ints[0];
            // A null Integer is skipped, and a collected context means nothing is written, with no
            // error reported.
            if (integer != null) {
                LocalStorge.getInstance("play_config").setInt(context, key, integer);
            }
        }
        return null;
    }
}
