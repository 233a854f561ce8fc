/*
 * Drives listen mode end to end. The test opens the listen screen through the router, starts
 * playback and leaves the screen, then checks that PlayBackServices keeps running and moves its
 * notification on to the next chapter. It then inflates that notification's layout and taps its
 * close button, which must stop the service. The shows helper is what the waits poll: it renders
 * each posted notification's RemoteViews into a throwaway view and searches it for text.
 */
package ink.qingli.qinglireader.pages.play.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.soundmode.SoundModeActivity;
import ink.qingli.qinglireader.utils.services.ServicesStatusUtil;

/**
 * P12: background listening runs in its service, with its notification, after the listen screen is
 * left; the notification's close stops it. Native graphics, so that the notification's cover decodes.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayBackServicesTest {

    /**
     * ServicesStatusUtil looks services up by class name, so the same string serves every
     * running-state check.
     */
    private static final String SERVICE = PlayBackServices.class.getName();

    @Test
    public void playsOnInTheBackgroundUntilTheNotificationCloses() {
        TestSupport.server();
        TestSupport.agreed();
        // switched to listen mode from the player's mode sheet
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only starts an intent from the plain host activity, so the listen screen is
        // built from that captured intent on the next line.
        SpRouter.goListenWithModeChange(player, "101");
        SoundModeActivity screen = TestSupport.open(SoundModeActivity.class, shadowOf(player).getNextStartedActivity());
        TestSupport.waitFor("the chapter", () -> TestSupport.shows(screen.getWindow().getDecorView(), "第一章 初遇"));
        // The service is already up while the screen is still open, before any playback is
        // started.
        assertTrue(ServicesStatusUtil.isServiceRunning(SERVICE, screen));

        screen.findViewById(R.id.sound_play).performClick();
        TestSupport.idle();
        // Pressing play first means the back tap leaves with audio running, and that running audio
        // is what the later notification check depends on.
        screen.findViewById(R.id.play_back).performClick();
        TestSupport.idle();
        assertTrue(screen.isFinishing());
        NotificationManager notifications = TestSupport.context().getSystemService(NotificationManager.class);
        // with the screen gone, the service plays on into the next chapter, which the notification names
        TestSupport.waitFor("the next chapter in the notification", () -> shows(notifications, "第二章 迷雾"));
        assertTrue(ServicesStatusUtil.isServiceRunning(SERVICE, TestSupport.context()));

        FrameLayout shade = new FrameLayout(TestSupport.context());
        // The first posted notification is taken to be the service's, and its channel id is
        // checked to confirm it.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("SoundModeNotify", shown.getChannelId());
        // A notification's contentView is a RemoteViews, so it has to be applied into a real
        // parent before its close button can be found and clicked.
        shade.addView(shown.contentView.apply(TestSupport.context(), shade));
        shade.findViewById(R.id.sound_close).performClick();
        TestSupport.idle();
        assertFalse(ServicesStatusUtil.isServiceRunning(SERVICE, TestSupport.context()));
    }

    /**
     * Skips notifications that have no custom contentView, renders each remaining one into a fresh
     * FrameLayout and returns true at the first one that shows the text. It returns false when
     * nothing matches, which also covers the case where nothing has been posted.
     */
    private static boolean shows(NotificationManager notifications, String text) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.contentView != null) {
                FrameLayout shade = new FrameLayout(TestSupport.context());
                shade.addView(n.contentView.apply(TestSupport.context(), shade));
                if (TestSupport.shows(shade, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
