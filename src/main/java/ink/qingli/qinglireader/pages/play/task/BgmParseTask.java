/*
 * Parses a JSON string into a SoundData off the main thread and reports the result to an
 * ActionListener. doInBackground returns null for missing input or a parse failure. onPostExecute
 * then turns null into Error and anything else into Succ.
 */
package ink.qingli.qinglireader.pages.play.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.play.SoundData;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

public class BgmParseTask extends AsyncTask<String, String, SoundData> {

    private ActionListener<SoundData> indexActionListener;

    public BgmParseTask(ActionListener<SoundData> indexActionListener) {
        this.indexActionListener = indexActionListener;
    }


    @Override
    public SoundData doInBackground(String... strings) {
        Gson gson = new Gson();
        // Only the first string is parsed, and any extra arguments are ignored.
        if (strings != null && strings.length > 0) {
            try {
                return gson.fromJson(strings[0], new TypeToken<SoundData>() {
                }.getType());
            } catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(SoundData s) {
        super.onPostExecute(s);
        if (indexActionListener != null) {
            // Null here covers missing input, a thrown parse error and Gson returning null alike.
            if (s != null) {
                indexActionListener.Succ(s);
            } else {
                indexActionListener.Error("error");

            }
        }
    }
}
