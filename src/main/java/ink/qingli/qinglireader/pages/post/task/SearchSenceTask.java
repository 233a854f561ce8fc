/*
 * Scores scenes against a search keyword off the main thread, by the same method
 * SearchCharacterTask uses for characters. The data of every SenceType is scanned into one flat
 * list. Each scene scores one point per keyword position whose character appears in its name, and
 * scenes with a score of zero are skipped. The wrappers are sorted by their own ordering and
 * passed to Succ, or Error is called when there are no types or no keyword.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.os.AsyncTask;

import ink.qingli.qinglireader.api.bean.post.SenceType;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.api.bean.stream.SenceDataWrapper;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchSenceTask extends AsyncTask<String, List<SenceDataWrapper>, List<SenceDataWrapper>> {
    private List<SenceType> senceTypes;

    /**
     * Held strongly, so the callback is delivered whenever a listener was given.
     */
    private ActionListener<List<SenceDataWrapper>> actionListener;


    public SearchSenceTask(List<SenceType> senceTypes, ActionListener<List<SenceDataWrapper>> actionListener) {
        this.senceTypes = senceTypes;
        this.actionListener = actionListener;
    }

    @Override
    public List<SenceDataWrapper> doInBackground(String... strings) {
        if (senceTypes == null) {
            return null;
        }
        if (strings != null && strings.length > 0) {
            List<SenceDataWrapper> senceDataWrappers = new ArrayList<SenceDataWrapper>();

            for (SenceType type : senceTypes) {
                // Results from all types go into one list, so a scene listed under two types can
                // appear twice.
                for (SenceData character : type.getData()) {

                    String keyword = strings[0];

                    SenceDataWrapper senceDataWrapper = new SenceDataWrapper();

                    // Repeated keyword characters each count: keyword "aab" against name "abc"
                    // gives a shot of 3.
                    for (int s = 0; s < keyword.length(); s++) {
                        char c = keyword.charAt(s);
                        if (character.getName().contains(String.valueOf(c))) {
                            senceDataWrapper.setSenceData(character);
                            senceDataWrapper.setShot(senceDataWrapper.getShot() + 1);
                        }
                    }

                    // An empty keyword leaves every shot at 0, yielding an empty list that still
                    // goes to Succ.
                    if (senceDataWrapper.getShot() != 0) {
                        senceDataWrappers.add(senceDataWrapper);
                    }

                }
            }

            // The order comes from SenceDataWrapper's compareTo.
            Collections.sort(senceDataWrappers);
            return senceDataWrappers;
        }
        return null;
    }

    @Override
    public void onPostExecute(List<SenceDataWrapper> senceDataWrappers) {

        if (actionListener != null) {
            if (senceDataWrappers != null) {
                actionListener.Succ(senceDataWrappers);
            } else {
                actionListener.Error("");
            }

        }

    }
}
