/*
 * Publishes draft 5001 of work 205, signed in as its author. The open helper builds the draft's
 * PostDetail and routes to the timing screen with the given sign-pay status, and lastChapter reads
 * back the newest chapter the stub server holds. With status 2 the screen offers a paid chapter
 * and publishes it with pay_status 1, then goes on to the trends screen. With status 0 the paid
 * choice is hidden and the chapter publishes free. A reader then opens that chapter from the
 * catalog and the player shows the draft's first line.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.detail.DetailVersion2ActivityTest;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.trends.TrendsAfterWritePostActivity;
import stubs.server.StubServer;

/** W6: publishing a draft of work 205 (its author 10002) now, as a paid or a free chapter that plays the draft's lines. */
@RunWith(AppTestRunner.class)
public class ArticleTimingPostActivityTest {

    /**
     * Only the status argument changes between the tests. The other numbers are passed to
     * goTimingPost unchanged, and the test reads nothing back from them.
     */
    private ArticleTimingPostActivity open(StubServer server, int signPayStatus) {
        TestSupport.signIn(server, "10002");
        PostDetail draft = new PostDetail();
        draft.setArticle_id("205");
        draft.setArticle_name("第七封情书");
        draft.setDraft_id("5001");
        draft.setChapter_name("第四章 归途");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goTimingPost(host, draft, 1200, signPayStatus, 0, 1235);
        return TestSupport.open(ArticleTimingPostActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Takes the last entry of the work's chapter list, so it depends on a publish appending its
     * chapter at the end. An empty list would throw here.
     */
    private static JsonObject lastChapter(StubServer server) {
        JsonArray chapters = server.api().workData("205").getAsJsonArray("chapters");
        return chapters.get(chapters.size() - 1).getAsJsonObject();
    }

    @Test
    public void signedWorkPublishesAPaidChapterAndGoesOnToThePost() {
        StubServer server = TestSupport.server();
        // A sign-pay status of 2 is the signed case, and the screen then shows the paid-chapter
        // label.
        ArticleTimingPostActivity post = open(server, 2);
        View screen = post.getWindow().getDecorView();
        assertTrue(TestSupport.shows(screen, "第四章 归途"));
        assertTrue(TestSupport.shows(screen, "付费章节"));

        post.findViewById(R.id.chapter_timing_post_btn).performClick();
        TestSupport.waitFor("the publish", post::isFinishing);
        assertEquals("第四章 归途", lastChapter(server).get("name").getAsString());
        // Only the paid choice is checked here: the signed work's new chapter is stored with
        // pay_status 1.
        assertEquals(1, lastChapter(server).get("pay_status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The caller receives RESULT_OK together with an index extra of 3, read with -1 as the
        // fallback so that a missing extra fails the check.
        assertEquals(3, shadowOf(post).getResultIntent().getIntExtra("index", -1));
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(TrendsAfterWritePostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("205", next.getStringExtra("article_id"));
    }

    @Test
    public void unsignedWorkHasNoPaidChoiceAndPublishesFree() {
        StubServer server = TestSupport.server();
        ArticleTimingPostActivity post = open(server, 0);
        // With status 0 the whole chapter-type container is GONE, not just one label inside it.
        assertEquals(View.GONE, post.findViewById(R.id.chapter_type_container).getVisibility());
        assertFalse(TestSupport.shows(post.getWindow().getDecorView(), "付费章节"));

        post.findViewById(R.id.chapter_timing_post_btn).performClick();
        TestSupport.waitFor("the publish", post::isFinishing);
        assertEquals(0, lastChapter(server).get("pay_status").getAsInt());

        // P1: a reader opens the new chapter from the work's catalog and the player plays the draft's lines
        DetailVersion2Activity detail = TestSupport.open(DetailVersion2Activity.class,
                new Intent(TestSupport.context(), DetailVersion2Activity.class).putExtra("article_id", "205"));
        TestSupport.waitFor("the work", () -> TestSupport.shows(detail.getWindow().getDecorView(), "第七封情书"));
        DetailVersion2ActivityTest.clickText(detail.getWindow().getDecorView(), "目录");
        // The catalog fragment is attached later, so the wait needs both the fragment found by its
        // tag and the new chapter visible in its view.
        TestSupport.waitFor("the catalog", () -> detail.getSupportFragmentManager().findFragmentByTag("chapterFragment") != null
                && TestSupport.shows(detail.getSupportFragmentManager().findFragmentByTag("chapterFragment").getView(), "第四章 归途"));
        DetailVersion2ActivityTest.clickText(detail.getSupportFragmentManager().findFragmentByTag("chapterFragment").getView(), "第四章 归途");
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class, shadowOf(detail).getNextStartedActivity());
        // This line comes from the draft's stored content, so seeing it proves that publishing
        // copied the draft's lines into the chapter.
        TestSupport.waitFor("the draft's first line", () -> TestSupport.shows(play.getWindow().getDecorView(), "列车驶过最后一座桥，白露望向窗外。"));
    }
}
