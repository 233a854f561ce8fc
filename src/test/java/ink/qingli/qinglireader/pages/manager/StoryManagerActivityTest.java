/*
 * Checks that the story manager, opened through SpRouter while signed in as author 10003, lists
 * only that author's stories. It also checks that deleting one removes it from both the list and
 * the StubServer. The delete takes two steps: manager.delete only asks, and the latest dialog's
 * confirm button carries it out.
 */
package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** W13: the story manager of author 10003 (stories 206, 204, 106, 104, newest first). */
@RunWith(AppTestRunner.class)
public class StoryManagerActivityTest {

    @Test
    public void listsOwnStoriesAndDeletesTheOneAsked() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goStoryManager(host);
        StoryManagerActivity manager = TestSupport.open(StoryManagerActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = manager.getWindow().getDecorView();
        TestSupport.waitFor("the stories", () -> TestSupport.shows(screen, "魔女的茶会"));
        assertTrue(TestSupport.shows(screen, "雪夜来客"));
        assertTrue("works that are no stories stay out", !TestSupport.shows(screen, "雾城疑案"));

        // Position 1 of the newest-first list 206, 204, 106, 104 is story 204, so its server data
        // must be null afterwards.
        manager.delete(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("the row to go", () -> !TestSupport.shows(screen, "魔女的茶会"));
        assertNull(server.api().workData("204"));
        // Story 206 at position 0 must survive, which shows that only the asked position was
        // deleted.
        assertNotNull(server.api().workData("206"));
        assertTrue(TestSupport.shows(screen, "雪夜来客"));
    }
}
