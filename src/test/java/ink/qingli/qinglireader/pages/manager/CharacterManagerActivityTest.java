/*
 * Signs in as author 10002, reads work 205's characters from the server and passes them to
 * SpRouter.goCharacterEdit to open the grid. It checks that each character shows once and none are
 * folded. It then renames the first character through two dialogs and copies it through two more,
 * checking the grid and the server after each. serverCharacters reads the server's list with
 * CharacterAction, as the editor does, and is reused after each change.
 */
package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.action.CharacterAction;

/** W16: the grid of work 205's characters (each once, none folded), renaming and copying one, as author 10002. */
@RunWith(AppTestRunner.class)
public class CharacterManagerActivityTest {

    @Test
    public void renamesAndCopiesACharacterOnTheServer() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The grid is opened with the server's current list, passed together with 16 to
        // SpRouter.goCharacterEdit.
        List<Character> characters = serverCharacters(host);
        SpRouter.goCharacterEdit(host, "205", characters, 16);
        CharacterManagerActivity grid = TestSupport.open(CharacterManagerActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = grid.findViewById(R.id.character_manager);
        // each character once, and none folded
        assertEquals(1, TestSupport.visibleTexts(list).stream().filter("白露"::equals).count());
        // The folder label formatted with "0" shows that no character is folded.
        assertTrue(TestSupport.shows(list, grid.getString(R.string.character_folder, "0")));

        // Clicking a row opens an action dialog; its edit_character_name opens the rename dialog,
        // taken as the latest one.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_character_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit_content)).setText("白露露");
        rename.findViewById(R.id.confirm).performClick();
        // The rename has gone through once the grid sets RESULT_OK.
        TestSupport.waitFor("the result", () -> shadowOf(grid).getResultCode() == Activity.RESULT_OK);
        assertTrue(TestSupport.shows(list, "白露露"));
        // The server now holds the new name on the first character.
        assertEquals("白露露", serverCharacters(host).get(0).getName());

        // The adapter count before copying, to spot the added row.
        int rows = list.getAdapter().getItemCount();
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clone_character).performClick();
        // After clone_character, clicking give_up in the next dialog goes ahead with the copy, as
        // the wait below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.give_up).performClick();
        TestSupport.waitFor("the copy", () -> list.getAdapter().getItemCount() > rows);
        List<Character> after = serverCharacters(host);
        // The server then holds two characters, and the first keeps its new name.
        assertEquals(2, after.size());
        assertEquals("白露露", after.get(0).getName());
    }

    /** Work 205's characters as the server has them now, read as the editor reads them. */
    private static List<Character> serverCharacters(Activity host) {
        // Results are collected into out, and an Error callback throws an AssertionError with the
        // server's message.
        List<Character> out = new ArrayList<>();
        new CharacterAction(host).getArticleCharacter(new ActionListener<List<Character>>() {
            @Override
            public void Succ(List<Character> list) {
                out.addAll(list);
            }

            @Override
            public void Error(String msg) {
                throw new AssertionError(msg);
            }
        }, "205");
        // The wait ends only on a non-empty list, so this helper needs work 205 to have at least
        // one character.
        TestSupport.waitFor("the characters", () -> !out.isEmpty());
        return out;
    }
}
