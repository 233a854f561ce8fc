/*
 * Opens the native player on work 101 through PlayNativeActivityTest.playing(), taps its mode
 * switch, and finds the sheet under the tag "changeModeBottomFragment". The steps are ordered. The
 * tap on the current mode comes first, so that nothing started before it can be mistaken for its
 * result. The comic tap comes last because it finishes the player.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.comic.ComicActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivityTest;

/** P7: the reading-mode sheet of the player. */
@RunWith(AppTestRunner.class)
public class ChangeModeBottomFragmentTest {

    /** The current mode is marked and a tap on it does nothing; comic mode stops the sound, opens the comic and closes the player. */
    @Test
    public void switchesThePlayerToComicMode() {
        TestSupport.server();
        TestSupport.agreed();
        PlayNativeActivity play = PlayNativeActivityTest.playing();
        // the player's mode switch
        View modeSwitch = play.findViewById(R.id.mode_change);
        assertTrue(modeSwitch.isShown());
        modeSwitch.performClick();
        TestSupport.idle();
        // The cast fails with a null pointer when the player shows the sheet under any other tag.
        ChangeModeBottomFragment sheet = (ChangeModeBottomFragment) play.getSupportFragmentManager().findFragmentByTag("changeModeBottomFragment");
        View view = sheet.requireView();
        assertTrue(view.findViewById(R.id.bangumi_mode).isSelected());
        assertFalse(view.findViewById(R.id.comic_mode).isSelected());

        view.findViewById(R.id.bangumi_mode).performClick();
        // getNextStartedActivity returns null when nothing has been started since the last call,
        // so this proves that the tap on the current mode starts nothing.
        assertNull(shadowOf(play).getNextStartedActivity());
        assertFalse(play.isFinishing());

        view.findViewById(R.id.comic_mode).performClick();
        Intent comic = shadowOf(play).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), comic.getComponent().getClassName());
        // "101" is the work that playing() opens, and the comic must receive the same id.
        assertEquals("101", comic.getStringExtra("article_id"));
        assertTrue(play.isFinishing());
        // reduce keeps the last broadcast with this action, and get() throws if none was sent.
        Intent stop = shadowOf(play.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "services_sound_control".equals(i.getAction())).reduce((a, b) -> b).get();
        // The default of 0 makes the assertion fail when the extra is missing.
        assertEquals(22402, stop.getIntExtra("type", 0));
    }
}
