/*
 * Opens the publish chooser as SpRouter.postSelect opens it. A signed-in user follows the server's
 * banner to a tag page and then opens the novel and trends editors. A signed-out user gets
 * LoginActivity from each of the three buttons. The chooser finishes after starting the novel
 * editor, so a second chooser is opened for the trends button.
 */
package ink.qingli.qinglireader.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import ink.qingli.qinglireader.pages.post.ArticlePostActivity;
import ink.qingli.qinglireader.pages.tag.TagListActivity;
import ink.qingli.qinglireader.pages.trends.TrendsPostActivity;

/** S3: the publish chooser, opened as SpRouter.postSelect opens it, with the server's banner. */
@RunWith(AppTestRunner.class)
public class PostSelectedActivityTest {

    /**
     * Opens the chooser from the intent that SpRouter.postSelect starts on a started plain
     * Activity.
     */
    private static PostSelectedActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.postSelect(host);
        return TestSupport.open(PostSelectedActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void signedInUserOpensNovelAndTrendsPostingAndTheServersBanner() {
        // The tall window is set before the chooser opens, so the banner is laid out with it.
        RuntimeEnvironment.setQualifiers("h2000dp");
        TestSupport.signIn(TestSupport.server(), "10001");
        PostSelectedActivity chooser = open();
        View screen = chooser.getWindow().getDecorView();
        // The banner text comes from the server, so the click waits for it.
        TestSupport.waitFor("the post banner", () -> TestSupport.shows(screen, "写下你的第一个故事"));
        // the banner's tag link opens the tag page of that name, with the blocks the server finds by it
        chooser.findViewById(R.id.post_page_banner_container).performClick();
        // The tag page opens from the intent the banner click started.
        TagListActivity tag = TestSupport.open(TagListActivity.class, shadowOf(chooser).getNextStartedActivity());
        // The page title is the banner's tag name.
        assertEquals("奇幻", ((TextView) tag.findViewById(R.id.action_title)).getText().toString());
        TestSupport.waitFor("the tag's new works", () -> TestSupport.shows(tag.getWindow().getDecorView(), "奇幻·新作"));

        chooser.findViewById(R.id.post_novel).performClick();
        assertEquals(ArticlePostActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // Starting the novel editor finishes the chooser.
        assertTrue(chooser.isFinishing());

        // A second chooser is needed for the trends button.
        PostSelectedActivity again = open();
        again.findViewById(R.id.post_trends).performClick();
        assertEquals(TrendsPostActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutUserIsSentToLoginAndTheChooserStays() {
        TestSupport.server();
        TestSupport.agreed();
        PostSelectedActivity chooser = open();
        // Each click's intent is taken off the queue inside the loop, so each button's own start
        // is checked.
        for (int id : new int[]{R.id.post_novel, R.id.post_trends, R.id.post_character}) {
            chooser.findViewById(id).performClick();
            Intent next = shadowOf(chooser).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // Being sent to login leaves the chooser open.
        assertFalse(chooser.isFinishing());
    }
}
