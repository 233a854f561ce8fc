/*
 * Checks the recent-reading screen against what the player writes to RecentRead. read opens
 * PlayNativeActivity for a work and waits until its title appears in the stored record for user
 * 10001. After three works are read, the test checks that the screen lists only the novels, newest
 * first. It then uses each cell's long-press menu to subscribe to one work and drop another,
 * checking the server and the stored record.
 */
package ink.qingli.qinglireader.pages.mine.subpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.RecentRead;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivityTest;
import stubs.server.StubServer;

/** M6: recent reading, as the player records the works it opens. */
@RunWith(AppTestRunner.class)
public class RecentReadActivityTest {

    /** Opens the work in the player, as a feed's card does; the player records it. */
    private static void read(String id, String title) {
        // PlayNativeActivityTest.sent captures the Intent that SpRouter.goPlay starts. Opening it
        // runs the player, which writes the record.
        TestSupport.open(PlayNativeActivity.class, PlayNativeActivityTest.sent(a -> SpRouter.goPlay(a, id, "index")));
        // Waiting on the stored record keeps the reads in order, so each later one counts as
        // newer.
        TestSupport.waitFor("the record of " + title, () -> RecentRead.getRecent(TestSupport.context(), "10001").contains(title));
    }

    @Test
    public void recentNovelsShowNewestFirstAndCanBeSubscribedOrDropped() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        read("105", "龙骑士学院");
        read("104", "最后一班地铁");
        // Read last, 103 is the newest entry and must come before 105.
        read("103", "少年剑客");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goRecentView(host);
        RecentReadActivity activity = TestSupport.open(RecentReadActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the recent works", () -> TestSupport.shows(screen, "龙骑士学院"));
        List<String> texts = TestSupport.visibleTexts(screen);
        // indexOf returns -1 for missing text, so the first check keeps an absent title from
        // passing the less-than comparison.
        assertTrue(texts.indexOf("少年剑客") >= 0 && texts.indexOf("少年剑客") < texts.indexOf("龙骑士学院"));
        // only novels are listed here
        assertFalse(TestSupport.shows(screen, "最后一班地铁"));

        // Subscribing from the menu must reach the server for user 10001 and work 103.
        menu(screen, "少年剑客", R.id.sub_btn);
        TestSupport.waitFor("the subscription", () -> server.api().subscribed("10001", "103"));

        menu(screen, "龙骑士学院", R.id.delete_btn);
        TestSupport.waitFor("the row gone", () -> !TestSupport.shows(screen, "龙骑士学院"));
        // Dropping the work must also clear it from the stored record, checked on its own since
        // the row can leave first.
        TestSupport.waitFor("the record gone", () -> !RecentRead.getRecent(activity, "10001").contains("龙骑士学院"));
        // the story read in between stays in the record
        assertTrue(RecentRead.getRecent(activity, "10001").contains("最后一班地铁"));
    }

    /** Long-presses the work's cell and picks an item of its menu. */
    private static void menu(View screen, String title, int item) {
        View cell = TestSupport.find(screen, title);
        // Climbs from the title to its first long-clickable ancestor, the cell that owns the menu.
        while (!cell.isLongClickable()) {
            cell = (View) cell.getParent();
        }
        cell.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is invoked directly with the item found by id, as a tap on
        // that entry would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

}
