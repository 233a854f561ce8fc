/*
 * Drives the index host as app code opens it (SpRouter.goMain from a started plain Activity),
 * picks the "悬疑" tab, and finds that tab's TagFragment page to check its feed. The page is taken
 * from the child fragments of the fragment tagged "index" by its "tag_id" argument "2". The first
 * order is checked by which titles show and which don't. The test then clicks "最热", waits for the
 * list to change, and checks the order of the visible texts.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I3: a tag's feed, one page of the index host per tag (SpRouter.goMain, then the tag's tab). */
@RunWith(AppTestRunner.class)
public class TagFragmentTest {

    @Test
    @Config(qualifiers = "h3000dp")
    public void showsTheTagsWorksNewestFirstAndTheMostReadOnRequest() {
        // The stub server and the stored consent are set up before the main screen is started.
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMain(host);
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tabs arrive from the server after the screen opens, so the loop below runs only once
        // "悬疑" is shown.
        TestSupport.waitFor("the tag tabs", () -> TestSupport.shows(tabs, "悬疑"));
        // Every tab whose text matches is selected. If none matches, nothing is selected.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("悬疑".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        View page = null;
        // Tag pages are child fragments of the "index" fragment. Only the one with tag_id "2" is
        // kept, and page stays null when none matches.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("index").getChildFragmentManager().getFragments()) {
            if (f instanceof TagFragment && "2".equals(f.getArguments().getString("tag_id"))) {
                page = f.getView();
            }
        }
        // The lambdas below need an effectively final copy of page.
        View tag = page;
        TestSupport.waitFor("the tag's works", () -> TestSupport.shows(tag, "雾城疑案") && TestSupport.shows(tag, "最后一班地铁"));
        // newest first: the editors' picks of the tag lead, the type's own works follow
        assertTrue(TestSupport.shows(tag, "咖啡馆的秘密："));
        // A title absent from this tag's feed must not show.
        assertFalse(TestSupport.shows(tag, "星海彼岸"));

        TextView hottest = null;
        // Only touchable views are scanned. The last TextView reading "最热" wins, and hottest stays
        // null if there is none.
        for (View v : tag.getTouchables()) {
            if (v instanceof TextView && "最热".contentEquals(((TextView) v).getText())) {
                hottest = (TextView) v;
            }
        }
        hottest.performClick();
        // The editors' pick text going away marks the feed as reloaded in the new order.
        TestSupport.waitFor("the most read order", () -> !TestSupport.shows(tag, "咖啡馆的秘密："));
        List<String> texts = TestSupport.visibleTexts(tag);
        // The title appears exactly once, so the reload replaced the rows rather than adding to
        // them.
        assertEquals(1, Collections.frequency(texts, "雾城疑案：一段可以由你选择走向的故事。"));
        // The lower index in the visible texts means this title is laid out before the other.
        assertTrue(texts.indexOf("雾城疑案：一段可以由你选择走向的故事。") < texts.indexOf("最后一班地铁：一段可以由你选择走向的故事。"));
    }
}
