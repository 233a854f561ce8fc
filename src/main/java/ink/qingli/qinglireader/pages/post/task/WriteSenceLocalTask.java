/*
 * Records a scene as the current user's most recent one in the list ReadSenceLocalTask reads. In
 * the background it loads the JSON list from the "local_sence"+uid store and moves or inserts the
 * scene at index 0. It then writes the whole list back. The list holds at most 50 scenes, and any
 * failure leaves the stored list unchanged.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;

import java.lang.ref.WeakReference;
import java.util.List;

public class WriteSenceLocalTask extends AsyncTask<SenceData, SenceData, Void> {

    private WeakReference<Context> reference;

    public WriteSenceLocalTask(Context context) {
        this.reference = new WeakReference<Context>(context);
    }

    @Override
    public Void doInBackground(SenceData... senceDatas) {
        try {
            Context context = reference.get();

            if (senceDatas == null || senceDatas.length < 1 || context == null) {
                return null;
            }

            Gson gson = new Gson();

            // Missing data reads as "[]", so a first call starts from an empty list.
            String jsonStr = LocalStorge.getInstance("local_sence" + SessionStore.getInstance().getSession(context).getUid()).get(context, "local_sence_file", "[]");

            List<SenceData> senceDataList = gson.fromJson(jsonStr, new TypeToken<List<SenceData>>() {
            }.getType());

            // Matching relies on SenceData.equals, and only the first argument is recorded.
            if (senceDataList.contains(senceDatas[0])) {
                int index = senceDataList.indexOf(senceDatas[0]);

                // The promoted entry is a copy of the stored one (name, background id, url), so
                // stored values win over those in the argument.
                SenceData senceData = new SenceData();
                SenceData senceData1 = senceDataList.get(index);
                senceData.setName(senceData1.getName());
                senceData.setSence_background_id(senceData1.getSence_background_id());
                senceData.setUrl(senceData1.getUrl());

                senceDataList.remove(index);

                senceDataList.add(0, senceData);
            } else {
                // The cap applies only to new scenes: a full list of 50 drops its last, oldest
                // entry before the insert and stays at 50; promotions keep the size.
                if (senceDataList.size() >= 50) {
                    senceDataList.remove(senceDataList.size() - 1);
                }

                senceDataList.add(0, senceDatas[0]);

            }

            // The full list is rewritten, so the read-modify-write must complete for the change to
            // persist.
            LocalStorge.getInstance("local_sence" + SessionStore.getInstance().getSession(context).getUid()).set(context, "local_sence_file", gson.toJson(senceDataList));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
