/*
 * Ranks characters by how many characters of a search keyword appear in their names, off the main
 * thread. For each character it counts the keyword positions whose character occurs anywhere in
 * the name. Characters with at least one hit are kept in a CharacterDataWrapper, and the list is
 * sorted by the wrapper's own ordering. The result goes to the listener's Succ, or Error is called
 * when there is no character list or no keyword.
 */
package ink.qingli.qinglireader.pages.post.task;

import android.os.AsyncTask;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.stream.CharacterDataWrapper;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchCharacterTask extends AsyncTask<String, List<CharacterDataWrapper>, List<CharacterDataWrapper>> {
    private List<Character> characters;

    /**
     * Held strongly, unlike the storage tasks, so the callback is delivered whenever a listener
     * was given.
     */
    private ActionListener<List<CharacterDataWrapper>> actionListener;


    public SearchCharacterTask(List<Character> characters, ActionListener<List<CharacterDataWrapper>> actionListener) {
        this.characters = characters;
        this.actionListener = actionListener;
    }

    @Override
    public List<CharacterDataWrapper> doInBackground(String... strings) {
        if (characters == null) {
            return null;
        }
        if (strings != null && strings.length > 0) {
            List<CharacterDataWrapper> characterDataWrappers = new ArrayList<CharacterDataWrapper>();

            for (Character character : characters) {

                String keyword = strings[0];

                CharacterDataWrapper characterDataWrapper = new CharacterDataWrapper();

                // Repeated keyword characters each count: keyword "aab" against name "abc" gives 2
                // for the two a's plus 1 for b, a shot of 3.
                for (int s = 0; s < keyword.length(); s++) {
                    char c = keyword.charAt(s);
                    // The match is a plain case-sensitive substring test of one character.
                    if (character.getName().contains(String.valueOf(c))) {
                        characterDataWrapper.setCharacter(character);
                        characterDataWrapper.setShot(characterDataWrapper.getShot() + 1);
                    }

                }

                // An empty keyword leaves every shot at 0, so the result is an empty list and Succ
                // still fires.
                if (characterDataWrapper.getShot() != 0) {
                    characterDataWrappers.add(characterDataWrapper);
                }

            }

            // The order comes from CharacterDataWrapper's compareTo.
            Collections.sort(characterDataWrappers);


            return characterDataWrappers;
        }
        return null;
    }

    @Override
    public void onPostExecute(List<CharacterDataWrapper> characterDataWrappers) {

        if (actionListener != null) {
            if (characterDataWrappers != null) {
                actionListener.Succ(characterDataWrappers);
            } else {
                actionListener.Error("");
            }
        }

    }
}
