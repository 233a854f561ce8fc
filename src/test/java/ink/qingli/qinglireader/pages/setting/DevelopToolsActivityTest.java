/*
 * Checks two developer-tool buttons. The line2 button stores "line2" under "online_mode" in the
 * "develop_mode" storage, ends the local session and restarts into MainActivity. The new-player
 * button makes PlayFactory pick PlayX5Activity.
 */
package ink.qingli.qinglireader.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.play.PlayFactory;
import ink.qingli.qinglireader.pages.play.PlayX5Activity;

/** M13: developer tools. */
@RunWith(AppTestRunner.class)
public class DevelopToolsActivityTest {

    /**
     * Opens the tools page from a plain intent; each test prepares its server and session state
     * before calling it.
     */
    private static DevelopToolsActivity tools() {
        return TestSupport.open(DevelopToolsActivity.class, new Intent(TestSupport.context(), DevelopToolsActivity.class));
    }

    @Test
    public void lineButtonStoresItsLineAndRestartsSignedOut() {
        // Signed in first so that the logout caused by switching lines can be observed.
        TestSupport.signIn(TestSupport.server(), "10001");
        DevelopToolsActivity activity = tools();
        activity.findViewById(R.id.line2_btn).performClick();
        assertEquals("line2", LocalStorge.getInstance("develop_mode").get(activity, "online_mode"));
        assertFalse(SessionStore.getInstance().isLogin(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPlayerButtonIsWhatThePlayFactoryReads() {
        TestSupport.server();
        TestSupport.agreed();
        DevelopToolsActivity activity = tools();
        activity.findViewById(R.id.open_newVersion).performClick();
        // Asserts through PlayFactory itself rather than through a stored flag, so the test holds
        // whichever key the factory reads.
        assertEquals(PlayX5Activity.class, PlayFactory.getPlayActivity(activity));
    }
}
