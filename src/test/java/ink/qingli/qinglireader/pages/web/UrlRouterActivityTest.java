package ink.qingli.qinglireader.pages.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.tag.TagListActivity;

/** S5: deep links, handed by UrlRouterActivity to PushFactory, open their screens above main. */
@RunWith(AppTestRunner.class)
public class UrlRouterActivityTest {

    /** The screen the link opens, started together with main beneath it. */
    private static Intent route(String link) {
        TestSupport.agreed();
        // A cold start: no screen of the app is on show.
        BaseApplication.stateCount = 0;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(TestSupport.context(), UrlRouterActivity.class);
        UrlRouterActivity activity = TestSupport.open(UrlRouterActivity.class, intent);
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        Intent first = shadow.getNextStartedActivity();
        Intent second = shadow.getNextStartedActivity();
        boolean mainFirst = MainActivity.class.getName().equals(first.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), (mainFirst ? first : second).getComponent().getClassName());
        return mainFirst ? second : first;
    }

    @Test
    public void linksOpenDetailTagOrWebPage() {
        TestSupport.server();
        Intent detail = route("qingli-android://open/article/detail/101");
        assertEquals(DetailVersion2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("article_id"));

        Intent tag = route("qingli-android://open/tag/name/悬疑");
        assertEquals(TagListActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("悬疑", tag.getStringExtra("tagname"));

        // Anything else is opened as a web page, unchanged.
        String page = "https://st1.novelapp.example/event/welcome.html";
        Intent web = route(page);
        assertEquals(WebX5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
    }
}
