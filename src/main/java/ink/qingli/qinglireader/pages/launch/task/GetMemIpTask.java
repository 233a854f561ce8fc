/*
 * Reads the "ip_start" integer from the "config" store on a background thread and hands it to a
 * MemIpListener on the main thread. The context is held weakly; if it has been collected,
 * doInBackground returns null and onPostExecute skips the callback, as it also does when no
 * listener was given.
 */
package ink.qingli.qinglireader.pages.launch.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.launch.listener.MemIpListener;

import java.lang.ref.WeakReference;

public class GetMemIpTask extends AsyncTask<Void,Integer,Integer> {
    private WeakReference<Context> reference;
    private MemIpListener memIpListener;
    public  GetMemIpTask(Context context,MemIpListener memIpListener){
        reference = new WeakReference<>(context);
        this.memIpListener=memIpListener;
    }
    @Override
    public Integer doInBackground(Void... voids) {
        Context context = reference.get();
        if (context != null) {
            int ip_start = LocalStorge.getInstance("config").getInt(context, "ip_start");
            return ip_start;
        }
        return null;
    }
    @Override
    public void onPostExecute(Integer isSucc) {
        super.onPostExecute(isSucc);
        if (memIpListener != null && isSucc != null){
            memIpListener.succ(isSucc);
        }
    }

}
