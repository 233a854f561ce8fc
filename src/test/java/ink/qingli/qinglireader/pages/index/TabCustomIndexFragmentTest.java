/*
 * Opens MainActivity through SpRouter.goMain and checks the index tab host. It waits for the rank,
 * discover and server tag tabs, taps the main-type toggle twice, and checks that the search icon
 * starts IndexSearchActivity.
 */
package ink.qingli.qinglireader.pages.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I1: the index tab host in the main screen, opened as SpRouter.goMain opens it; the main-type toggle. */
@RunWith(AppTestRunner.class)
public class TabCustomIndexFragmentTest {

    @Test
    public void showsRankDiscoverAndTheServersTagsAndOpensSearch() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMain(host);
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the index tabs", () -> TestSupport.shows(screen, "排行") && TestSupport.shows(screen, "发现")
                && TestSupport.shows(screen, "科幻"));
        // two quick taps on the main-type toggle: only the last request's tags become tabs
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tab count before toggling is the baseline; after two taps, the final tabs must match
        // it.
        int count = tabs.getTabCount();
        main.findViewById(R.id.main_type).performClick();
        main.findViewById(R.id.main_type).performClick();
        // The wait ends once the tabs are rebuilt to at least the baseline; the two idles then let
        // a late response land, so tabs added by the earlier request would show as a larger count.
        TestSupport.waitFor("the tabs again", () -> tabs.getTabCount() >= count);
        TestSupport.idle();
        TestSupport.idle();
        assertEquals(count, tabs.getTabCount());

        main.findViewById(R.id.search_icon).performClick();
        assertEquals(IndexSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
