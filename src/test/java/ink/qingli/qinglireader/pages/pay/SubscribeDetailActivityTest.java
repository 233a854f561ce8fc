/*
 * Opens the subscription detail screen for a work and checks the per-chapter counts or the
 * refusal. The screen is reached either through the router with a hand-built ArticleDetail or from
 * the work manager's more menu. Work 101 is used both for author 10002, who sees counts, and for
 * user 10003, who is refused. User 10003 reaches their own work 金色契约 from the work manager.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivityTest;
import ink.qingli.qinglireader.pages.manager.WorkManagerActivity;

/** Y8: the author sees how often each chapter of a work was bought; another reader is refused. */
@RunWith(AppTestRunner.class)
public class SubscribeDetailActivityTest {

    /**
     * Only the id and title are set on the ArticleDetail handed to the router; that is all the
     * screen is given to show the work.
     */
    private static SubscribeDetailActivity open() {
        ArticleDetail work = new ArticleDetail();
        work.setArticle_id("101");
        work.setTitle("星海彼岸");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSubscribeDetail(host, work);
        return TestSupport.open(SubscribeDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void authorSeesChapterCounts() {
        TestSupport.signIn(TestSupport.server(), "10002");
        SubscribeDetailActivity activity = open();
        // Asserted without waiting, since the title comes from the ArticleDetail in the intent
        // rather than from the server.
        assertEquals("星海彼岸", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        View list = activity.findViewById(R.id.details_recycle);
        TestSupport.waitFor("the chapters", () -> TestSupport.shows(list, "第三章 真相"));
        // The total of 2 matches the one chapter with a count of 2 in the list, and the rise is 0.
        assertEquals("2", ((TextView) activity.findViewById(R.id.total_pay_count)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.pay_count_rise)).getText().toString());
        // visibleTexts lists each row's title and count in order, then the list footer. This
        // checks the order and the values, and that no other row appears.
        assertEquals(java.util.List.of("第一章 初遇", "0", "第二章 迷雾", "0", "第三章 真相", "2", "没有更多了"), TestSupport.visibleTexts(list));
    }

    /** The author's signed work offers 订阅详情 in 作品管理's ··· menu, which opens its counts. */
    @Test
    public void authorReachesItFromTheWorkManager() {
        TestSupport.signIn(TestSupport.server(), "10003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goWorkManager(host);
        WorkManagerActivity manager = TestSupport.open(WorkManagerActivity.class, shadowOf(host).getNextStartedActivity());
        View list = manager.findViewById(R.id.work_manager_recycle);
        TestSupport.waitFor("the author's works", () -> TestSupport.find(list, "金色契约") != null);
        View row = TestSupport.find(list, "金色契约");
        // find returns the view holding the title. Climbing parents until the direct child of the
        // list gives the row, where the item_more button lives.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_more).performClick();
        // The menu-clicking helper is shared with CharacterCardListActivityTest.
        CharacterCardListActivityTest.clickMenuItem(manager, "订阅详情");
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(SubscribeDetailActivity.class.getName(), next.getComponent().getClassName());
        SubscribeDetailActivity activity = TestSupport.open(SubscribeDetailActivity.class, next);
        assertEquals("金色契约", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        View chapters = activity.findViewById(R.id.details_recycle);
        // This work's chapters differ from work 101's ("第三章 终章"), which shows the menu passed the
        // chosen work to the screen.
        TestSupport.waitFor("the chapters", () -> TestSupport.shows(chapters, "第三章 终章"));
    }

    /** Someone else's work: the server's refusal is shown and the page stays empty. */
    @Test
    public void othersAreRefused() {
        TestSupport.signIn(TestSupport.server(), "10003");
        SubscribeDetailActivity other = open();
        // The refusal is detected by the exact toast text.
        TestSupport.waitFor("the refusal", () -> "无权查看该作品的订阅".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, other.findViewById(R.id.empty_holder).getVisibility());
        // The empty holder shows the not_create_chapter text even though the cause is the refusal.
        assertTrue(TestSupport.shows(other.findViewById(R.id.empty_holder), other.getString(R.string.not_create_chapter)));
    }
}
