/*
 * Checks that the announcements screen, opened through SpRouter from a bare host while signed in
 * as 10001, shows an announcement's title and body. It also checks that the newer announcement is
 * listed above the older one. Order is read from the list TestSupport.visibleTexts returns.
 */
package ink.qingli.qinglireader.pages.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** M9: the announcements screen. */
@RunWith(AppTestRunner.class)
public class BoardCastMessageActivityTest {

    @Test
    public void announcementsShowNewestFirst() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goBoardCast(host);
        BoardCastMessageActivity activity = TestSupport.open(BoardCastMessageActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        // The list loads asynchronously, so the checks below wait until one title is shown.
        TestSupport.waitFor("the announcements", () -> TestSupport.shows(screen, "服务器维护通知"));
        assertTrue(TestSupport.shows(screen, "本周五凌晨两点至四点进行维护。"));
        java.util.List<String> texts = TestSupport.visibleTexts(screen);
        // indexOf returns -1 for missing text. Without the first check, an absent newer title
        // would still pass the less-than comparison.
        assertTrue(texts.indexOf("春节活动开启") >= 0 && texts.indexOf("春节活动开启") < texts.indexOf("服务器维护通知"));
    }
}
