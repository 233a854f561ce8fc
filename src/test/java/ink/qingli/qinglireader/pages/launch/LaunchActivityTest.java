/*
 * Starts LaunchActivity with no consent stored and checks its consent panel. Confirming stores 1
 * under "private" in the "config" storage, starts MainActivity and finishes. Cancelling finishes,
 * starts nothing and leaves the value at 0. The accepting test launches a second time to show that
 * stored consent skips the panel.
 */
package ink.qingli.qinglireader.pages.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import ink.qingli.qinglireader.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;

/** S1: launch and privacy consent. */
@RunWith(AppTestRunner.class)
public class LaunchActivityTest {

    /**
     * Runs before each test, so each gets a fresh stub server. Consent is not set here, so the
     * panel shows on the first launch.
     */
    @Before
    public void firstRun() {
        TestSupport.server();
    }

    /**
     * setup() takes the activity through create, start and resume. idleMainLooper then runs posted
     * work, so the panel or the redirect has already happened on return.
     */
    private LaunchActivity launch() {
        // INTERNET is a normal permission: Android grants it at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void acceptingConsentOpensMainAndIsRemembered() {
        LaunchActivity activity = launch();
        View panel = activity.findViewById(R.id.launcher_permission_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Nothing is started while the panel waits for an answer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Consent is stored as 1 under "private".
        assertEquals(1, LocalStorge.getInstance("config").getInt(activity, "private"));

        // A second run goes straight to main.
        LaunchActivity again = launch();
        // The second launch reads the stored value and starts MainActivity without any click.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningConsentClosesWithoutMain() {
        LaunchActivity activity = launch();
        activity.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After declining, "private" reads 0 rather than the 1 that confirming stores.
        assertEquals(0, LocalStorge.getInstance("config").getInt(activity, "private"));
    }
}
