package ink.qingli.qinglireader.pages.trends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** T4 post detail and T7 circle feed, opened as SpRouter opens them. */
@RunWith(AppTestRunner.class)
public class TrendsDetailActivityTest {

    private static Activity host() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** T4: the post of the item id, with its text and author. */
    @Test
    public void detailShowsThePost() {
        Activity host = host();
        SpRouter.goTrendsDetail(host, "1");
        TrendsDetailActivity activity = TestSupport.open(TrendsDetailActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the post", () -> TestSupport.shows(screen, "第三章写完啦"));
        TestSupport.waitFor("the author", () -> TestSupport.shows(screen, "白夜"));
    }

    /** T7: a circle's feed holds its own posts only. */
    @Test
    public void circleFeedShowsItsPosts() {
        Activity host = host();
        SpRouter.goTrendsTag(host, "11", "同人创作");
        TrendsTagActivity activity = TestSupport.open(TrendsTagActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the circle's post", () -> TestSupport.shows(screen, "魔女的茶会的同人图"));
        org.junit.Assert.assertFalse(TestSupport.shows(screen, "第三章写完啦"));
    }
}
