package ink.qingli.qinglireader.base.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import stubs.server.StubServer;

/** X5: the local broadcasts the main shell listens to (RedDotReceiver, KickOutReceiver). */
@RunWith(AppTestRunner.class)
public class LocalBroadcastsTest {

    @Test
    public void redDotsFollowTheServersCountsAndKickOutSignsOut() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        View update = main.findViewById(R.id.subscibe_icon_update);

        // 10001 has an unread update of a subscribed work; the index asks for the counts on its first load
        TestSupport.waitFor("the shelf's red dot", () -> update.getVisibility() == View.VISIBLE);

        // kick-out: the stand-in no longer knows the token (a new state), so the shelf's call is refused
        server.reset();
        main.findViewById(R.id.tabbar_bookshelf).performClick();
        TestSupport.idle();
        assertFalse(SessionStore.getInstance().isLogin(main));
        // the most recent first: login on top of the restarted main
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** S2, X2, M1, T1: signed out, the shelf and the trends tab answer as a guest, and no kick-out opens the login. */
    @Test
    public void aSignedOutStartStaysOnTheMainScreen() {
        TestSupport.server();
        TestSupport.agreed();
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        main.findViewById(R.id.tabbar_bookshelf).performClick();
        TestSupport.idle();
        main.findViewById(R.id.tabbar_discuss).performClick();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the trends tab's login panel", () -> TestSupport.shows(screen, "登录后查看关注的动态") && TestSupport.shows(screen, "去登录"));
        TestSupport.idle();
        assertFalse(main.isFinishing());
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
