/*
 * Checks start-up effects: Fresco is ready after setup, BaseApplication.stateCount counts screens
 * on show, and the ad SDK initialises once the launcher's consent button is pressed.
 */
package ink.qingli.qinglireader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;

/** X1: the app's start-up (BaseApplication, as Robolectric creates it), then the launcher's consent. */
@RunWith(AppTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsTheImagePipelineCountsScreensOnShowAndStartsTheSdksOnConsent() {
        TestSupport.server();
        assertTrue(Fresco.hasBeenInitialized());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setup() takes the launcher through create, start and resume, bringing stateCount from 0
        // to 1; the pause and stop below must bring it back to 0.
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(1, BaseApplication.stateCount);
        launcher.get().findViewById(R.id.confirm_btn).performClick();
        assertTrue(TTAdSdk.isInitSuccess());
        launcher.pause().stop();
        assertEquals(0, BaseApplication.stateCount);
    }
}
