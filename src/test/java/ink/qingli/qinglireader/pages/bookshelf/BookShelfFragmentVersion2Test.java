/*
 * Checks the bookshelf tab of the main screen for user 10001 against the stub server. The shelf
 * lists the subscribed works, and the updated tab narrows the list. A row's action sheet can
 * delete a work after a confirm, or open sharing with its report button. shelf opens a fresh main
 * screen on the bookshelf tab, and actionSheet and dialog reach the shown dialog fragments by tag.
 * Tests sign in before calling shelf and then wait for the rows to load.
 */
package ink.qingli.qinglireader.pages.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.report.ReportActivity;
import stubs.server.StubServer;

/** M1 bookshelf tab, M2 its item action sheet, M3 the delete confirm. */
@RunWith(AppTestRunner.class)
public class BookShelfFragmentVersion2Test {

    /**
     * Opens a new MainActivity and selects the bookshelf tab; the rows load afterwards, so callers
     * wait for them.
     */
    private MainActivity shelf() {
        MainActivity main = TestSupport.open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        main.findViewById(R.id.tabbar_bookshelf).performClick();
        return main;
    }

    /** M1: the subscribed works; the "updated" tab keeps only those with unread chapters. */
    @Test
    public void shelfShowsSubscriptionsAndUpdatedTabFilters() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        MainActivity main = shelf();
        View screen = main.getWindow().getDecorView();
        // The full shelf shows both subscribed works.
        TestSupport.waitFor("the shelf", () -> TestSupport.shows(screen, "星海彼岸") && TestSupport.shows(screen, "雾城疑案"));

        main.findViewById(R.id.recent_update).performClick();
        // The updated tab drops 雾城疑案 and keeps 星海彼岸, so only a work with unread chapters remains.
        TestSupport.waitFor("the updated works", () -> !TestSupport.shows(screen, "雾城疑案"));
        assertTrue(TestSupport.shows(screen, "星海彼岸"));
    }

    /** M2 + M3: more → delete → confirm unsubscribes on the server and drops the row. */
    @Test
    public void deletingFromTheActionSheetUnsubscribes() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        MainActivity main = shelf();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the shelf", () -> TestSupport.shows(screen, "星海彼岸"));

        View sheet = actionSheet(main, screen);
        sheet.findViewById(R.id.action_detail_delete).performClick();
        // Idling lets the confirm dialog fragment be committed before it is looked up by tag.
        TestSupport.idle();
        View confirm = dialog(main, "bookShelfDeleteFragment");
        assertTrue(TestSupport.shows(confirm, "星海彼岸"));
        confirm.findViewById(R.id.confirm).performClick();

        TestSupport.waitFor("the row gone", () -> !TestSupport.shows(screen, "星海彼岸"));
        // Only work 101 is unsubscribed on the server, while 201 stays subscribed, so the delete
        // affected a single work.
        assertFalse(server.api().subscribed("10001", "101"));
        assertTrue(server.api().subscribed("10001", "201"));
    }

    /** M2 + M19: more → share → 举报 opens the report for the work. */
    @Test
    public void shareSheetReportOpensTheReport() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        MainActivity main = shelf();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the shelf", () -> TestSupport.shows(screen, "星海彼岸"));

        actionSheet(main, screen).findViewById(R.id.action_detail_share).performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report intent carries the row's work id, 101, under article_id.
        assertEquals("101", report.getStringExtra("article_id"));
    }

    /** Opens the action sheet of the shelf row of 星海彼岸. */
    private static View actionSheet(MainActivity main, View screen) {
        View row = TestSupport.find(screen, "星海彼岸");
        // Climbs from the title text to the first ancestor holding the more button, which is the
        // row; the title must sit inside such a row, or the climb leaves the view tree.
        while (row.findViewById(R.id.detail_action_more) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.detail_action_more).performClick();
        // Idling commits the action sheet fragment before it is looked up.
        TestSupport.idle();
        View sheet = dialog(main, "bookShelfActionFragment");
        assertTrue(TestSupport.shows(sheet, "星海彼岸"));
        return sheet;
    }

    private static View dialog(MainActivity main, String tag) {
        // The fragment with this tag must already be shown; otherwise the lookup, its dialog or
        // its window is null and the call fails.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

}
