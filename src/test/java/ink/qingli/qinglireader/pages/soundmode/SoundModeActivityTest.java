/*
 * Follows listen mode from a work's detail into the sound screen, with sound mode stored as the
 * reader's choice. It steps through lines with next and previous, plays and pauses, and checks the
 * position saved on the server. It then lets the playback service advance the line and leaves for
 * comic mode through the mode sheet, expecting the screen to finish and the service to stop. A
 * second test opens a chapter through goPlay and checks that the next-chapter control loads the
 * following chapter.
 */
package ink.qingli.qinglireader.pages.soundmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.play.services.PlayBackServices;
import ink.qingli.qinglireader.utils.services.ServicesStatusUtil;
import stubs.server.PlayerRoutes;
import stubs.server.StubServer;

/** P13: listen mode, opened from a work's detail, moves and plays the lines through the player service it starts; switching mode stops it. */
@RunWith(AppTestRunner.class)
public class SoundModeActivityTest {

    @Test
    public void nextPreviousPlayAndPauseGoThroughTheService() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        // the reader chose listen mode on an earlier visit
        UserReadModeContent.getInstance().setReadMode(TestSupport.context(), UserReadModeContent.SOUND);
        Intent goDetail = new Intent(TestSupport.context(), DetailVersion2Activity.class).putExtra("article_id", "101");
        DetailVersion2Activity detail = TestSupport.open(DetailVersion2Activity.class, goDetail);
        // The title is awaited so that the start button is pressed with the work loaded.
        TestSupport.waitFor("the work", () -> TestSupport.shows(detail.getWindow().getDecorView(), "星海彼岸"));
        detail.findViewById(R.id.start_btn).performClick();
        SoundModeActivity screen = TestSupport.open(SoundModeActivity.class, shadowOf(detail).getNextStartedActivity());
        TestSupport.waitFor("the chapter", () -> TestSupport.shows(screen.getWindow().getDecorView(), "第一章 初遇"));

        SeekBar line = screen.findViewById(R.id.sound_seek_bar);
        // The line count shows "7" and the bar starts at the first line.
        assertEquals("7", ((TextView) screen.findViewById(R.id.end_index)).getText().toString());
        assertEquals(0, line.getProgress());
        // Six steps forward and one back move the bar from 0 to 6, then to 5.
        for (int i = 0; i < 6; i++) {
            click(screen, R.id.sound_next);
        }
        click(screen, R.id.sound_pre);
        assertEquals(5, line.getProgress());

        // Play reads from the shown line (entry 5 is stream 3), pause stops there and saves it.
        View play = screen.findViewById(R.id.sound_play);
        play.performClick();
        // Runs the main looper's pending tasks before the play button's selected state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(play.isSelected());
        click(screen, R.id.sound_play);
        assertFalse(play.isSelected());
        // The saved entry is polled for, since it is absent until the save reaches the stub
        // server.
        TestSupport.waitFor("the saved position", () -> PlayerRoutes.savedProgress("10001", "101") != null);
        assertEquals("3", PlayerRoutes.savedProgress("10001", "101").get("stream_id").getAsString());
        assertEquals(5, line.getProgress());

        // Played on, the service moves the shown line itself.
        click(screen, R.id.sound_play);
        // Progress moves from 5 to 6 without any click, so only the running service can have moved
        // it.
        TestSupport.waitFor("the next line", () -> line.getProgress() == 6);

        // Leaving listen mode for another mode stops the service.
        click(screen, R.id.mode_change);
        // The mode sheet is found by its fragment tag; its comic_mode option is the mode switched
        // to.
        screen.getSupportFragmentManager().findFragmentByTag("changeModeBottomFragment").getView().findViewById(R.id.comic_mode).performClick();
        TestSupport.idle();
        assertTrue(screen.isFinishing());
        assertFalse(ServicesStatusUtil.isServiceRunning(PlayBackServices.class.getName(), TestSupport.context()));
    }

    /** P13: opened on a chapter picked from the work's chapter list, the next-chapter button then plays the next chapter. */
    @Test
    public void nextChapterAfterAPickedChapterPlaysTheNextOne() {
        TestSupport.server();
        TestSupport.agreed();
        UserReadModeContent.getInstance().setReadMode(TestSupport.context(), UserReadModeContent.SOUND);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The chapter id "1011" and source "detail" are passed as a chapter picked from the detail
        // would pass them.
        SpRouter.goPlay(detail, "101", "1011", "", "detail", 3453);
        SoundModeActivity screen = TestSupport.open(SoundModeActivity.class, shadowOf(detail).getNextStartedActivity());
        TestSupport.waitFor("the chapter", () -> TestSupport.shows(screen.getWindow().getDecorView(), "第一章 初遇"));

        ((View) screen.findViewById(R.id.comic_next).getParent()).performClick();
        TestSupport.waitFor("the next chapter", () -> TestSupport.shows(screen.getWindow().getDecorView(), "第二章 迷雾"));
    }

    /**
     * Idles after each click so that posted work runs before the next click or assertion.
     */
    private static void click(SoundModeActivity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
    }
}
