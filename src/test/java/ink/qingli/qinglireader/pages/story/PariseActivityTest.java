/*
 * Robolectric tests of the liked-works screen. Each test starts the stub server and sets up the
 * user state, then opens the screen from the intent that SpRouter.goZan fires from a bare host
 * activity, and polls the screen's decor view for text. The signed-in case expects two titles to
 * show and a third to be absent. The case with no sign-in expects the empty-page text.
 */
package ink.qingli.qinglireader.pages.story;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** I13: the works the user liked, opened as SpRouter.goZan opens it. */
@RunWith(AppTestRunner.class)
public class PariseActivityTest {

    /**
     * A throwaway host gives goZan something to start from. The started intent is read back with
     * getNextStartedActivity and opened, so the screen gets exactly the extras the router puts in.
     */
    private static View open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goZan(host);
        return TestSupport.open(PariseActivity.class, shadowOf(host).getNextStartedActivity()).getWindow().getDecorView();
    }

    @Test
    public void showsTheUsersLikedWorks() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10003");
        View screen = open();
        TestSupport.waitFor("the liked works", () -> TestSupport.shows(screen, "樱花落下时") && TestSupport.shows(screen, "长安月"));
        // This runs only after waitFor has seen the liked titles, so the list has loaded and the
        // absence is real, not an empty screen still loading.
        assertFalse(TestSupport.shows(screen, "星海彼岸"));
    }

    @Test
    public void aRefusedListShowsTheEmptyPage() {
        TestSupport.server();
        TestSupport.agreed();
        // Unlike the test above, there is no signIn here, and the screen is expected to fall back
        // to its empty page.
        View screen = open();
        TestSupport.waitFor("the empty page", () -> TestSupport.shows(screen, "这里空空如也"));
    }
}
