/*
 * Writes "ip_start" = 1 into the "config" store off the main thread, the value GetMemIpTask reads
 * back; the weakly held context is checked first and the write is skipped if it was collected.
 */
package ink.qingli.qinglireader.pages.launch.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;

public class MemIpStartTask extends AsyncTask<Void,Void,Void> {
    private WeakReference<Context> reference;
    public  MemIpStartTask(Context context){
        reference = new WeakReference<>(context);
    }
    @Override
    public Void doInBackground(Void... voids) {
        Context context = reference.get();
        if (context != null) {
            LocalStorge.getInstance("config").setInt(context, "ip_start",1);
        }
        return null;
    }
}
