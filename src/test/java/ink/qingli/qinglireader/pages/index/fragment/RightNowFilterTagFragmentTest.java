/*
 * Sets the teenage flag in the config storage to 1 before MainActivity opens through
 * SpRouter.goMain, then waits for the fixed teen work. It checks that a regular work and the
 * discover and bookshelf labels are absent.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I5: the teen-mode index, the main screen's index tab while teen mode is on. */
@RunWith(AppTestRunner.class)
public class RightNowFilterTagFragmentTest {

    @Test
    @Config(qualifiers = "h3000dp") // the hidden header rows above the work keep their height
    public void showsOnlyTheFixedWorkWithoutTabsOrFeeds() {
        TestSupport.server();
        TestSupport.agreed();
        // The flag is written before the activity starts, so the index already reads teen mode
        // when it is created.
        LocalStorge.getInstance("config").setInt(TestSupport.context(), "teenage", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMain(host);
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the teen work", () -> TestSupport.shows(screen, "向日葵花田"));
        assertFalse(TestSupport.shows(screen, "星海彼岸"));
        assertFalse(TestSupport.shows(screen, "发现"));
        assertFalse(TestSupport.shows(screen, "书架"));
    }
}
