/*
 * Covers the new-work form signed in as author 10002. The open helper waits for the channel menu
 * and the tag list to load, and pickChannel fires a menu item's action without touching the UI.
 * The first test fills in the name, intro, channel, one tag and an uploaded cover, submits, and
 * reads the stored work back from StubServer to compare each field. The second test submits
 * without a channel and checks that the form is refused before anything is sent.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.WorkManagerViewPagerActivity;
import stubs.server.StubServer;

/** W1: creating a work, with its channel, tags and uploaded cover, as author 10002. */
@RunWith(AppTestRunner.class)
public class ArticlePostActivityTest {

    /**
     * Both the channel menu and at least one tag chip must exist before returning, because
     * pickChannel and findViewWithTag fail on an empty form.
     */
    private static ArticlePostActivity open(StubServer server) {
        TestSupport.signIn(server, "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.postArticle(host);
        ArticlePostActivity post = TestSupport.open(ArticlePostActivity.class, shadowOf(host).getNextStartedActivity());
        TestSupport.waitFor("the channels and tags", () -> post.mChannelMenu != null && post.mTag.getChildCount() > 0);
        return post;
    }

    /** Picks a channel in the channel menu, as a tap on its item does. */
    private static void pickChannel(ArticlePostActivity post, String name) {
        // Titles are matched with contentEquals because menu titles are CharSequences.
        // performIdentifierAction runs the same handler a tap on the item would.
        Menu menu = post.mChannelMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (name.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    @Test
    public void newWorkReachesTheServerWithChannelAndTagsAndOpensItsManager() {
        StubServer server = TestSupport.server();
        ArticlePostActivity post = open(server);
        ((EditText) post.findViewById(R.id.post_work_name)).setText("新的故事");
        ((EditText) post.findViewById(R.id.post_intro)).setText("一段简介");
        pickChannel(post, "女频");
        assertEquals("女频", post.mChannelTitle.getText().toString());
        // Tag chips are found by their view tag, which holds the tag's display name.
        post.mTag.findViewWithTag("校园").performClick();
        // the cover, picked from the device's images, goes to the upload host
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        post.findViewById(R.id.post_cover_default).performClick();
        // The picked image's bytes are kept so they can be compared with what the upload host
        // later serves.
        byte[] cover = TestSupport.pickImage(post);
        // The upload finishes asynchronously, and its only visible sign is the success toast, so
        // the wait polls for that text.
        TestSupport.waitFor("the uploaded cover", () -> post.getString(R.string.upload_succ).equals(ShadowToast.getTextOfLatestToast()));

        post.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.waitFor("the work's manager", post::isFinishing);
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(WorkManagerViewPagerActivity.class.getName(), next.getComponent().getClassName());
        // The new work comes back only inside the intent that opens its manager, and its id is the
        // key for the server-side lookup.
        ArticleDetail created = next.getParcelableExtra("article_detail");
        JsonObject work = server.api().workData(created.getArticle_id());
        assertEquals("新的故事", work.get("title").getAsString());
        assertEquals("一段简介", work.get("intro").getAsString());
        // The server holds the chosen tags as id strings, and they are checked by position in the
        // order it stored them.
        JsonArray tags = work.getAsJsonArray("tags");
        assertEquals("32", tags.get(0).getAsString());
        assertEquals("3", tags.get(1).getAsString());
        // Fetching the cover URL the server assigned must return exactly the bytes that were
        // picked.
        assertArrayEquals(cover, TestSupport.fetch(created.getCover().getUrl()));
    }

    @Test
    public void withoutAChannelNothingIsPostedAndTheUserIsTold() {
        ArticlePostActivity post = open(TestSupport.server());
        ((EditText) post.findViewById(R.id.post_work_name)).setText("新的故事");

        // The title is filled in but no channel is chosen, so the submit is rejected on the
        // channel check alone.
        post.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.idle();
        assertEquals("请选择频道", ShadowToast.getTextOfLatestToast());
        // The progress view staying GONE and no activity being started together show that the
        // request was never made.
        assertEquals(View.GONE, post.mProgress.getVisibility());
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
