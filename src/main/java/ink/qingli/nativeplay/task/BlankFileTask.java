/*
 * Builds, off the main thread, a list of strings describing the animation frames of the character
 * named by the ActionControl, then hands it to the BlankStringListener on the main thread. For
 * each animation of each CharacterData whose id matches, the list gets an empty-string marker, the
 * diff URLs in order, the same URLs reversed, and a closing empty marker. actionControl and
 * preloadResource must be non-null, because doInBackground reads them directly.
 */
package ink.qingli.nativeplay.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.AnimateData;
import ink.qingli.nativeplay.bean.CharacterData;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.listener.BlankStringListener;

import java.util.ArrayList;
import java.util.List;

public class BlankFileTask extends AsyncTask<Void, Void, Object> {
    private BlankStringListener blankListener;
    private PreloadResource preloadResource;
    private ActionControl actionControl;

    public BlankFileTask(ActionControl actionControl, PreloadResource preloadResource, BlankStringListener blankListener) {
        this.actionControl = actionControl;
        this.preloadResource = preloadResource;
        this.blankListener = blankListener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        List<String> brunchStringList = new ArrayList<>();
        if (preloadResource.getCharacter_data() != null) {
            for (CharacterData characterData : preloadResource.getCharacter_data()) {
                if (TextUtils.equals(actionControl.getCharacter().getCharacter_id(), characterData.getCharacter_id())) {
                    if (characterData.getAnimate_data() != null) {
                        for (AnimateData animateData : characterData.getAnimate_data()) {
                            // Empty strings mark where each animation starts and ends, so one list
                            // can hold several animations back to back.
                            brunchStringList.add("");
                            // getDiff_url() must be non-null here, because addAll rejects a null
                            // collection.
                            brunchStringList.addAll(animateData.getDiff_url());
                            // Appends the URLs again in reverse, so the sequence plays forward
                            // then back; for [a,b,c] the animation adds "", a, b, c, c, b, a, "".
                            for (int i = animateData.getDiff_url().size(); --i >= 0; ) {
                                brunchStringList.add(animateData.getDiff_url().get(i));
                            }
                            brunchStringList.add("");
                        }
                    }
                }
            }
        }
        return brunchStringList;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute((List<String>) o);
        if (blankListener != null) {
            blankListener.drawableSucc((List<String>) o);
        }
    }
}
