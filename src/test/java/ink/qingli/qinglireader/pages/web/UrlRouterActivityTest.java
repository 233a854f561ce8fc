package ink.qingli.qinglireader.pages.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.pages.tag.TagListActivity;

/** S5: deep links, handed by UrlRouterActivity to PushFactory, with the app cold and with it running. */
@RunWith(AppTestRunner.class)
public class UrlRouterActivityTest {

    /** The link as the system hands it to the app; the router shows nothing and closes. */
    private static UrlRouterActivity route(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(TestSupport.context(), UrlRouterActivity.class);
        UrlRouterActivity router = TestSupport.open(UrlRouterActivity.class, intent);
        assertTrue(router.isFinishing());
        return router;
    }

    @Test
    public void coldLinkOpensDetailAboveMainAndWithTheAppRunningOnlyItsScreen() {
        TestSupport.server();
        TestSupport.agreed();
        // no screen of the app on show: main is started beneath the detail page
        UrlRouterActivity cold = route("qingli-android://open/article/detail/101");
        Intent detail = shadowOf(cold).getNextStartedActivity(); // the latest first
        assertEquals(MainActivity.class.getName(), shadowOf(cold).getNextStartedActivity().getComponent().getClassName());
        DetailVersion2Activity page = TestSupport.open(DetailVersion2Activity.class, detail);
        TestSupport.waitFor("the work", () -> TestSupport.shows(page.getWindow().getDecorView(), "星海彼岸"));

        // the app running from its launcher: the link opens its screen alone
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        UrlRouterActivity warm = route("qingli-android://open/tag/name/悬疑");
        Intent tag = shadowOf(warm).getNextStartedActivity();
        assertEquals(TagListActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("悬疑", tag.getStringExtra("tagname"));
        assertNull(shadowOf(warm).getNextStartedActivity());

        // anything else is opened as a web page, unchanged
        String link = "https://st1.novelapp.example/event/welcome.html";
        Intent web = shadowOf(route(link)).getNextStartedActivity();
        assertEquals(WebX5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
    }
}
