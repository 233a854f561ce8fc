/*
 * Checks that pinning or folding a character in the chapter editor of work 205 still shows in a
 * second editor opened afterwards. Each test signs in as user 10002 and opens the editor through
 * the same router call the app uses. It then finds the character's cell by walking the view tree,
 * acts on it through the dialog the cell opens, and polls a second editor until the change shows
 * there. The second editor's intent carries an empty character list, so the mark it shows does not
 * come from the intent.
 */
package ink.qingli.qinglireader.databasae;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.WriteViewPagerActivity;

/**
 * X4: the local database keeps the characters an author pins or folds in the chapter editor
 * (characterstatus, through the editor's own tasks), so the next editor of the work shows them so.
 */
@RunWith(AppTestRunner.class)
public class AppDataBaseTest {

    /** The chapter editor of work 205, as its manager opens it for a new chapter. */
    private static Activity editor() {
        // The detail handed to the editor has an empty character list, so any character the editor
        // lists is loaded by the editor itself rather than passed in.
        PostDetail detail = new PostDetail();
        detail.setArticle_id("205");
        detail.setChapter_name("第五章 重逢");
        detail.setCharacters(new ArrayList<>());
        // A bare host activity gives SpRouter a context to start from; the intent it starts is
        // then read from the host's shadow and opened as the real editor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPostViewpagerWrite(host, detail, 0, 1235);
        return TestSupport.open(WriteViewPagerActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aCharacterPinnedInTheEditorStaysPinned() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity editor = editor();
        // The cell exists only after the editor's asynchronous load, so the test polls for it
        // instead of asserting at once.
        TestSupport.waitFor("the work's character", () -> cell(editor.getWindow().getDecorView()) != null);
        View cell = cell(editor.getWindow().getDecorView());
        // Precondition: the character starts unpinned, so a visible mark later can only come from
        // the tap below.
        assertEquals(View.GONE, cell.findViewById(R.id.icon_top).getVisibility());

        cell.performClick();
        // The pin action is in the dialog that the cell's click opened, which is the latest dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.top_character).performClick();
        // The cell is looked up again on every poll, because the list may rebind and replace the
        // view found before the click.
        TestSupport.waitFor("the pin mark", () -> cell(editor.getWindow().getDecorView()).findViewById(R.id.icon_top).getVisibility() == View.VISIBLE);

        View again = editor().getWindow().getDecorView();
        // The null check runs first because the second editor's list may still be loading; the &&
        // keeps the second call from running on a missing cell.
        TestSupport.waitFor("the pin read back from the database", () -> cell(again) != null
                && cell(again).findViewById(R.id.icon_top).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCharacterFoldedInTheEditorStaysFolded() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity editor = editor();
        TestSupport.waitFor("the work's character", () -> cell(editor.getWindow().getDecorView()) != null);
        cell(editor.getWindow().getDecorView()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fold_character).performClick();
        TestSupport.waitFor("the fold", () -> TestSupport.shows(editor.getWindow().getDecorView(), "折叠角色（1）"));

        View again = editor().getWindow().getDecorView();
        // Both conditions must hold: the fold entry reads a count of one, and the character no
        // longer has a cell of its own in the list.
        TestSupport.waitFor("the fold read back from the database", () -> TestSupport.shows(again, "折叠角色（1）") && cell(again) == null);
    }

    /** The character list's cell of 白露, the work's one character. */
    private static View cell(View view) {
        // A view matches when it is a direct child of a RecyclerView, holds a pin icon, and its
        // name text is exactly 白露; the cast expects the name view to be a TextView whenever the
        // icon is present.
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.icon_top) != null
                && "白露".contentEquals(((TextView) view.findViewById(R.id.image_character_name)).getText())) {
            return view;
        }
        // Depth-first search in child order, returning the first match or null when none is found;
        // for a leaf view the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
