/*
 * Parses a JSON array string into a List<Play> on a background thread and delivers it to an
 * ActionListener on the main thread. Missing input or any parse exception yields null, which
 * reaches the listener as Error("error"). A parsed list, even an empty one, goes to Succ.
 */
package ink.qingli.qinglireader.pages.play.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;

public class DataParseTask extends AsyncTask<String, String, List<Play>> {

    private ActionListener<List<Play>> indexActionListener;

    public DataParseTask(ActionListener<List<Play>> indexActionListener) {
        this.indexActionListener = indexActionListener;
    }


    @Override
    public List<Play> doInBackground(String... strings) {
        Gson gson = new Gson();
        if (strings != null && strings.length > 0) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Play objects rather than raw maps.
                return gson.fromJson(strings[0], new TypeToken<List<Play>>() {
                }.getType());
            } catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(List<Play> playList) {
        super.onPostExecute(playList);
        if (indexActionListener != null) {
            if (playList != null) {
                indexActionListener.Succ(playList);
            } else {
                indexActionListener.Error("error");

            }
        }
    }
}
