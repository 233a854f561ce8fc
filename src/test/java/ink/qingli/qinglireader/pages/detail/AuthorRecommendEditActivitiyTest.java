/*
 * Follows one edit round of the author's picks for work 101, signed in as 10002. It changes the
 * first pick's text, fills the second slot through the search screen in its pick mode, saves with
 * the action-bar text, then reopens the screen and reads the values back. The pick's answer is
 * delivered by hand: the search's result code and intent are fed to receiveResult together with
 * the intent the editor started. A save counts as done when the screen finishes and the latest
 * toast equals operation_succ.
 */
package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.IndexSearchActivity;
import stubs.server.StubServer;

/** D14: the author edits the picks shown on a work's detail; saved picks are read back. */
@RunWith(AppTestRunner.class)
public class AuthorRecommendEditActivitiyTest {

    /**
     * Waits until the named text shows, so each caller names the pick it expects. The first call
     * waits for a pick already on the server, and the second waits for the one saved in the first
     * round.
     */
    private static AuthorRecommendEditActivitiy open(String shown) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goAuthorRecommendEdit(from, "101");
        AuthorRecommendEditActivitiy activity = TestSupport.open(AuthorRecommendEditActivitiy.class, shadowOf(from).getNextStartedActivity());
        TestSupport.waitFor("the picks", () -> TestSupport.shows(activity.getWindow().getDecorView(), shown));
        return activity;
    }

    @Test
    public void editedPicksAreSaved() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        AuthorRecommendEditActivitiy activity = open("雾城疑案");
        // getChildAt(0) and getChildAt(1) return laid-out children, so this needs the first two
        // slots to be on screen.
        RecyclerView list = activity.findViewById(R.id.author_recycle);
        ((EditText) list.getChildAt(0).findViewById(R.id.recommend_intro)).setText("新的推荐语");

        // the second slot's cover opens the search in its pick mode; the work picked there fills the slot
        list.getChildAt(1).findViewById(R.id.recommend_cover).performClick();
        // Kept because receiveResult matches the answer to the intent that asked for it.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        IndexSearchActivity search = TestSupport.open(IndexSearchActivity.class, pick);
        ((EditText) search.findViewById(R.id.search_content)).setText("剑客");
        search.findViewById(R.id.search_button).performClick();
        View results = search.getWindow().getDecorView();
        TestSupport.waitFor("the search result", () -> TestSupport.shows(results, "少年剑客"));
        DetailVersion2ActivityTest.clickText(results, "少年剑客");
        // The search finishing shows that the tap returned a pick instead of opening the work.
        assertTrue(search.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // idle lets the slot redraw with the picked work before the check.
        TestSupport.idle();
        assertTrue(TestSupport.shows(list, "少年剑客"));
        activity.findViewById(R.id.actionbar_more_text).performClick();
        // Saving is asynchronous, so this polls until the screen finishes.
        TestSupport.waitFor("the saved picks' thanks", () -> activity.isFinishing());
        assertEquals(activity.getString(R.string.operation_succ), ShadowToast.getTextOfLatestToast());

        View again = open("少年剑客").getWindow().getDecorView();
        // Both the edited intro and the untouched first pick's title must come back from the
        // server.
        TestSupport.waitFor("the saved text", () -> TestSupport.shows(again, "新的推荐语") && TestSupport.shows(again, "雾城疑案"));
    }
}
