/*
 * Opens text mode for article 101 with a plain intent and inspects its WebView through
 * Robolectric's shadow. The page must load the bundled H5 reader's index, and the last JavaScript
 * it evaluates must call renderContent with the chapter's title and first line.
 */
package ink.qingli.qinglireader.pages.textmode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;

/** P15: text mode renders a chapter's text in its page. */
@RunWith(AppTestRunner.class)
public class TextModeActivityTest {

    /** Opened by intent (no route sends it): the chapter's title and lines reach the page's renderContent. */
    @Test
    public void rendersTheChapterText() {
        TestSupport.server();
        TestSupport.agreed();
        Intent intent = new Intent(TestSupport.context(), TextModeActivity.class).putExtra("article_id", "101");
        TextModeActivity text = TestSupport.open(TextModeActivity.class, intent);
        WebView page = text.findViewById(R.id.text_mode_recycle);
        // The test polls because the chapter arrives asynchronously; until then the last evaluated
        // script is null or something other than the render call.
        TestSupport.waitFor("the chapter text", () -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            return js != null && js.contains("renderContent");
        });
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The script is passed as the failure message, so a mismatch shows what was actually sent
        // to the page.
        assertTrue(js, js.contains("第一章 初遇") && js.contains("清晨的阳光洒进窗台。"));
        // Only the end of the URL is checked, so the prefix the page is loaded from is not fixed
        // by this test.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("H5-ReadApp-master/site/index.html"));
    }
}
