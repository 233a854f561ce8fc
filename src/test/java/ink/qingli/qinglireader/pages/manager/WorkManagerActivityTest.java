/*
 * Exercises the author's work manager against StubServer. openAsAuthor signs in as 10002, routes
 * from a bare host and waits until a known title appears; row looks rows up by title. Both helpers
 * are static and package-visible, and WorkManagerViewPagerActivityTest reuses them to reach one
 * work's page. The tests check that the list holds only this author's works plus an announcement.
 * They also check that a row click starts WorkManagerViewPagerActivity with the work's detail, and
 * that delete plus confirm removes work 205 from the server and the list.
 */
package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** W12: the author's work manager against the server stand-in. */
@RunWith(AppTestRunner.class)
public class WorkManagerActivityTest {

    /** Opens the work manager as the mine tab does, signed in as the author of 101, 103, 105, 201, 203, 205. */
    static WorkManagerActivity openAsAuthor(StubServer server) {
        TestSupport.signIn(server, "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goWorkManager(host);
        WorkManagerActivity manager = TestSupport.open(WorkManagerActivity.class, shadowOf(host).getNextStartedActivity());
        // Waiting on a bound row rather than on any text ensures the adapter has rows before
        // callers click or delete by position.
        TestSupport.waitFor("the author's works", () -> row(manager, "第七封情书") != null);
        return manager;
    }

    /** The list row that shows a work's title (a row being animated out no longer counts). */
    static View row(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.work_manager_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without an item_title view give null here and are skipped instead of
            // failing.
            TextView name = list.getChildAt(i).findViewById(R.id.item_title);
            // A child whose adapter position is NO_POSITION can still be drawn while it animates
            // out. Excluding it lets callers wait for a deleted row to vanish without waiting for
            // the animation.
            if (name != null && title.contentEquals(name.getText())
                    && list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) return list.getChildAt(i);
        }
        // Null serves callers both as not loaded yet and as deleted.
        return null;
    }

    @Test
    public void listsOwnWorksWithAnnouncementAndOpensOne() {
        StubServer server = TestSupport.server();
        WorkManagerActivity manager = openAsAuthor(server);
        View screen = manager.getWindow().getDecorView();
        // Awaited on its own, since the first wait only guaranteed the work rows.
        TestSupport.waitFor("the announcement", () -> TestSupport.shows(screen, "作者福利"));
        assertFalse("works of other authors stay out", TestSupport.shows(screen, "雾城疑案"));

        row(manager, "第七封情书").performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        // getNextStartedActivity gives the Intent without running the target, so only its
        // component and extras can be checked.
        assertEquals(WorkManagerViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("article_detail"));
    }

    @Test
    public void deletingAWorkRemovesItOnTheServerAndFromTheList() {
        StubServer server = TestSupport.server();
        WorkManagerActivity manager = openAsAuthor(server);
        // the row's menu item "删除" calls the list's delete with the row's position
        manager.delete(0);

        // Nothing is removed until this dialog's confirm button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("the row to go", () -> row(manager, "第七封情书") == null);
        // Position 0 is work 205, so its server data must be gone.
        assertNull("gone on the server", server.api().workData("205"));
        // Checks that only the asked row went: another of the author's works must still be found
        // as a bound row.
        TestSupport.waitFor("the rest to stay", () -> row(manager, "咖啡馆的秘密") != null);
    }
}
