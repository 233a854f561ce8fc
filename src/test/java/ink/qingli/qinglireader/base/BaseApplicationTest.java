package ink.qingli.qinglireader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.UserAgreeContent;

/** X1: the app's start-up (BaseApplication). */
@RunWith(AppTestRunner.class)
public class BaseApplicationTest {

    /** A fresh process as far as the ad SDK goes (server() forgets ThirdInitHelper's state). */
    private static void noAdSdkStarted() throws ReflectiveOperationException {
        Field ad = TTAdSdk.class.getDeclaredField("initSuccess");
        ad.setAccessible(true);
        ad.set(null, false);
    }

    @Test
    public void startsTheImagePipelineCountsActivitiesAndWaitsForConsent() throws Exception {
        TestSupport.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertTrue(Fresco.hasBeenInitialized());

        int before = BaseApplication.stateCount;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before + 1, BaseApplication.stateCount);
        controller.pause().stop();
        assertEquals(before, BaseApplication.stateCount);

        // the SDKs start only once the agreement is accepted
        noAdSdkStarted();
        UserAgreeContent.getInstance().setReadMode(app, UserAgreeContent.DISAGREEE);
        app.onCreate();
        assertFalse(TTAdSdk.isInitSuccess());
        UserAgreeContent.getInstance().setReadMode(app, UserAgreeContent.AGREE);
        app.onCreate();
        assertTrue(TTAdSdk.isInitSuccess());
    }
}
