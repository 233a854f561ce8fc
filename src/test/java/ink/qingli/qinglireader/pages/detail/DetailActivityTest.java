package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import stubs.server.StubServer;

/**
 * D2: the detail with its tabs (detail, comments, fans ranking); D9: the recommend ticket sheet it
 * opens; D15: its share sheet. Nothing in SpRouter starts it: the intent is the one its code reads.
 */
@RunWith(AppTestRunner.class)
public class DetailActivityTest {

    private static DetailActivity open() {
        Intent intent = new Intent(TestSupport.context(), DetailActivity.class).putExtra("article_id", "101");
        // On a device the launch runs in one message and its first layout holds back every other
        // message (a sync barrier), so the pages exist before any answer; the launch here does the same.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = queue.postSyncBarrier();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        queue.removeSyncBarrier(barrier);
        TestSupport.idle();
        TestSupport.waitFor("the work", () -> TestSupport.shows(activity.getWindow().getDecorView(), "星海彼岸"));
        return activity;
    }


    @Test
    public void showsTheTabsAndSubscribes() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        DetailActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        // the author's pick shows its only tag
        TestSupport.waitFor("the author's pick", () -> laidOutShows(screen, "雾城疑案", "悬疑 · 共2话"));

        activity.findViewById(R.id.detail_subscribe).performClick();
        TestSupport.waitFor("the subscription on the server", () -> server.api().subscribed("10002", "101"));

        assertTrue(TestSupport.shows(screen, "详情") && TestSupport.shows(screen, "评论") && TestSupport.shows(screen, "粉丝榜"));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        TestSupport.waitFor("the seeded comments", () -> laidOutShows(screen, "艾琳太可爱了，期待下一章", "白夜：谢谢喜欢，马上更新"));
        tabs.getTabAt(2).view.performClick();
        TestSupport.waitFor("the fans ranking and the reader's own place", () -> laidOutShows(screen, "青梨读者", "橘子汽水", "粉丝值 0"));
    }

    /** Lays the window out again first: here a frame now and then leaves the pages' lists unlaid. */
    private static boolean laidOutShows(View screen, String... texts) {
        screen.requestLayout();
        for (String text : texts) {
            if (!TestSupport.shows(screen, text)) {
                return false;
            }
        }
        return true;
    }

    /** D9: a ticket within the silver balance is paid from the wallet, the thanks and the new count show; beyond it, the top-up offer shows. */
    @Test
    public void recommendTicketSpendsOnlyWhatTheWalletHolds() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        DetailActivity activity = open();
        DetailVersion2ActivityTest.clickText(activity.getWindow().getDecorView(), "推荐票");
        TestSupport.waitFor("the ticket sheet", () -> DetailVersion2ActivityTest.sheetShows(activity, "recommendFragment", "剩余30银币"));
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("recommendFragment");
        sheet.getView().findViewById(R.id.article_vote_btn).performClick();
        TestSupport.waitFor("the thanks", () -> DetailVersion2ActivityTest.sheetShows(activity, "tippingSuccDialog", "白夜"));
        assertEquals("38", ((TextView) activity.findViewById(R.id.recommend_ticket)).getText().toString());
        DetailVersion2ActivityTest.clickText(activity.getWindow().getDecorView(), "推荐票");
        TestSupport.waitFor("the new balance", () -> DetailVersion2ActivityTest.sheetShows(activity, "recommendFragment", "剩余20银币"));

        TestSupport.server();
        TestSupport.signIn(server, "10002");
        DetailActivity poor = open();
        DetailVersion2ActivityTest.clickText(poor.getWindow().getDecorView(), "推荐票");
        TestSupport.waitFor("the ticket sheet", () -> DetailVersion2ActivityTest.sheetShows(poor, "recommendFragment", "剩余0银币"));
        poor.getSupportFragmentManager().findFragmentByTag("recommendFragment").getView()
                .findViewById(R.id.article_vote_btn).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金币不足"));
        assertTrue(poor.getSupportFragmentManager().findFragmentByTag("recommendFragment").isAdded());
    }

    /** D15: the share sheet copies the work's link. */
    @Test
    public void shareSheetCopiesTheLink() {
        TestSupport.server();
        DetailActivity activity = open();
        activity.findViewById(R.id.actionbar_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.copy_url);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        sheet.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://reader.example/detail/101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
