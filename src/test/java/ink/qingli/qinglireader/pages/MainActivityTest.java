package ink.qingli.qinglireader.pages;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;

/** S2: the main shell and its four tabs, opened from the launcher, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void theFourTabsShowTheServersData() {
        TestSupport.server();
        TestSupport.agreed();
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();

        // index: the feed of the seed works
        TestSupport.waitFor("the index feed", () -> TestSupport.shows(screen, "星海彼岸"));

        // bookshelf, signed out: the empty-shelf header
        main.findViewById(R.id.tabbar_bookshelf).performClick();
        TestSupport.waitFor("the empty shelf", () -> TestSupport.shows(screen, "登录"));

        // trends: the feed of posts
        main.findViewById(R.id.tabbar_discuss).performClick();
        TestSupport.idle();
        assertFalse(TestSupport.visibleTexts(screen).isEmpty());

        // mine: the header with its sign-in entry
        main.findViewById(R.id.tabbar_mine).performClick();
        TestSupport.waitFor("the mine header", () -> TestSupport.shows(screen, "登录"));
    }
}
