package ink.qingli.qinglireader.pages.soundmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.services.PlayBackServices;

/** P13: listen mode starts the background player, which loads the chapter's script; the screen then shows the chapter. */
@RunWith(AppTestRunner.class)
public class SoundModeActivityTest {

    /** Opened as the detail page opens it; the player service it starts reads the script and the screen names the chapter. */
    @Test
    public void showsTheChapterTheServiceLoads() {
        TestSupport.server();
        TestSupport.agreed();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSoundMode(from, "101", "detail");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SoundModeActivity.class.getName(), intent.getComponent().getClassName());
        SoundModeActivity screen = TestSupport.open(SoundModeActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        TestSupport.waitFor("the work's title", () -> TestSupport.shows(root, "星海彼岸"));

        // The screen hands the chapter to the player service, as Android would start it.
        Intent service = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(PlayBackServices.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PlayBackServices.class, service).create().startCommand(0, 1);
        TestSupport.waitFor("the chapter's name", () -> TestSupport.shows(root, "第一章 初遇"));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(Integer.parseInt(((TextView) screen.findViewById(R.id.end_index)).getText().toString()) > 1);
    }
}
