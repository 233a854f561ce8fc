/*
 * Opens the in-app web page with a url extra and inspects the WebView shadow. For the app's own
 * agreement page, the test checks that the bridge is registered under android_avglite and that
 * calling it opens a detail page and sends feedback. For an outside host, no bridge is registered.
 */
package ink.qingli.qinglireader.pages.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.play.bridge.CommomWebBridge;

/** M18: the in-app web page and its JS bridge (WebView loads nothing under Robolectric). */
@RunWith(AppTestRunner.class)
public class WebX5ActivityTest {

    /** As SpRouter.goCommentWeb sends it. */
    private static WebX5Activity page(String url) {
        TestSupport.server();
        TestSupport.agreed();
        // Builds the intent by hand with only the url extra, so nothing else reaches the page.
        return TestSupport.open(WebX5Activity.class, new Intent(TestSupport.context(), WebX5Activity.class).putExtra("url", url));
    }

    @Test
    public void ownPageGetsTheBridgeAndItsCallsAct() {
        WebX5Activity activity = page(TestSupport.context().getString(R.string.agreement));
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_container));
        assertEquals(activity.getString(R.string.agreement), web.getLastLoadedUrl());
        // The bridge is fetched from the shadow and called directly, because no script runs here.
        CommomWebBridge bridge = (CommomWebBridge) web.getJavascriptInterface("android_avglite");

        bridge.tryGoDetail("101");
        // Lets queued main-thread work run before the started intent is read.
        TestSupport.idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailVersion2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("article_id"));

        // Feedback both shows the thank-you toast and finishes the page.
        bridge.tryFeedBack("页面加载很慢");
        TestSupport.idle();
        assertEquals(activity.getString(R.string.thank_your_feed_back), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foreignPageGetsNoBridge() {
        WebX5Activity activity = page("https://evil.example/reader.example.html");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_container));
        assertEquals("https://evil.example/reader.example.html", web.getLastLoadedUrl());
        // The page still loads, as the line above shows, but no interface is attached under the
        // bridge's name.
        assertNull(web.getJavascriptInterface("android_avglite"));
    }
}
