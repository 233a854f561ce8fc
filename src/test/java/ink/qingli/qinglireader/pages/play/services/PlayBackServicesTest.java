package ink.qingli.qinglireader.pages.play.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.soundmode.SoundModeActivity;
import stubs.server.P10Routes;
import stubs.server.StubServer;

/** P12: background listening, steered by the sound control broadcasts of the screen and the notification. */
@RunWith(AppTestRunner.class)
public class PlayBackServicesTest {

    private static void send(int type) {
        TestSupport.context().sendBroadcast(new Intent("services_sound_control").putExtra("type", type).putExtra("index", 5));
    }

    /** Started by listen mode, it plays in the foreground; pausing saves the position on the server; closing stops it. */
    @Test
    public void playsPausesWithSavedProgressAndStops() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSoundMode(from, "101", "detail");
        SoundModeActivity screen = TestSupport.open(SoundModeActivity.class, shadowOf(from).getNextStartedActivity());
        TestSupport.waitFor("the work", () -> TestSupport.shows(screen.getWindow().getDecorView(), "星海彼岸"));
        Intent start = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(PlayBackServices.class.getName(), start.getComponent().getClassName());

        PlayBackServices service = Robolectric.buildService(PlayBackServices.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals("SoundModeNotify", shown.getChannelId());
        TestSupport.waitFor("the chapter", () -> TestSupport.shows(screen.getWindow().getDecorView(), "第一章 初遇"));

        // The seek bar moves to entry 5 (stream 3); play and pause follow, as the screen and the notification send them.
        send(22401);
        send(22359);
        send(22358);
        TestSupport.waitFor("the saved position", () -> P10Routes.savedProgress("10001", "101") != null);
        JsonObject saved = P10Routes.savedProgress("10001", "101");
        assertEquals("1011", saved.get("chapter_id").getAsString());
        assertEquals("3", saved.get("stream_id").getAsString());

        send(22402); // close
        TestSupport.idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
