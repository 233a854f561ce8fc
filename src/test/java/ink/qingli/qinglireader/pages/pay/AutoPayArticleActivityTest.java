/*
 * Drives the auto-subscribe screen the way the app reaches it and checks it against the stub
 * server. It first opens the screen signed out, then signs in as reader 10001 and opens it again.
 * Each call to open() builds a fresh screen, so it sees whatever sign-in state the test set up
 * before that call.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import stubs.server.PlayerRoutes;
import stubs.server.StubServer;

/** Y7: the works the reader subscribes to automatically; turning one off reaches the server. */
@RunWith(AppTestRunner.class)
public class AutoPayArticleActivityTest {

    /**
     * SpRouter starts the screen from a plain host activity, and the intent Robolectric recorded
     * is then handed to TestSupport.open. This way any extras the router puts on the intent are
     * exercised too.
     */
    private static AutoPayArticleActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goAutoPay(host);
        return TestSupport.open(AutoPayArticleActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void listShowsTheChoiceAndTurningItOffReachesTheServer() {
        StubServer server = TestSupport.server();
        // signed out, the list is not asked for: the screen sends the reader to log in
        TestSupport.agreed();
        // Because TestSupport.agreed has already been called, the only thing missing is a
        // signed-in user. The login intent is read from the screen's own shadow.
        AutoPayArticleActivity signedOut = open();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn(server, "10001");
        AutoPayArticleActivity activity = open();
        View list = activity.findViewById(R.id.auto_renew_recyclerView);
        TestSupport.waitFor("the work", () -> TestSupport.shows(list, "雾城疑案"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_holder).getVisibility());
        SwitchCompat on = activity.findViewById(R.id.auto_renew_check_btn);
        assertTrue(on.isChecked());

        on.performClick();
        // Polling PlayerRoutes proves the click reached the server for user 10001 and work 102.
        // Reading the switch alone would only show that the view toggled.
        TestSupport.waitFor("the choice turned off on the server", () -> !PlayerRoutes.autoPays("10001", "102"));
        // Lets the main looper run the response callback, so the switch reflects the server's
        // answer before it is read again.
        TestSupport.idle();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.auto_renew_check_btn)).isChecked());
    }
}
