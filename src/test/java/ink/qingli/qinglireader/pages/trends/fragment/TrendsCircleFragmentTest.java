/*
 * Signs in reader 10001, opens the main shell through the launch screen, switches to the trends
 * tab and moves its pager to the circles page. It then checks the recommended circles and clicks
 * one, expecting a TrendsTagActivity intent with that circle's id and name. The circles page is
 * polled for because the pager builds it after the tab appears.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.pages.trends.TrendsTagActivity;

/** T3: the circles page of the trends tab lists the recommended circles, and a circle opens its feed. */
@RunWith(AppTestRunner.class)
public class TrendsCircleFragmentTest {


    @Test
    public void circlesShowAndOpenTheirFeed() {
        TestSupport.signIn(TestSupport.server(), "10001");
        // Stores first_trends as 1, the value the other trends test sees once the users-to-follow
        // offer is dismissed, so this run starts as a returning visit.
        LocalStorge.getInstance("config").setInt(TestSupport.context(), "first_trends", 1);
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        main.findViewById(R.id.tabbar_discuss).performClick();
        TestSupport.idle();
        TrendsIndexTabFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last match wins; if there is none, tab stays null and the next lookup fails with
            // a NullPointerException.
            if (f instanceof TrendsIndexTabFragment) tab = (TrendsIndexTabFragment) f;
        }
        ViewPager2 pager = tab.getView().findViewById(R.id.viewpager);
        View tabs = tab.getView().findViewById(R.id.tab_layout);
        TestSupport.waitFor("the circle tabs", () -> TestSupport.shows(tabs, "读者茶话"));
        // Index 0 is 全部圈子, ahead of the followed feed the pager opens on; false switches pages
        // without animation.
        pager.setCurrentItem(0, false);
        // An effectively final copy for the lambda below, since tab was reassigned in the loop.
        TrendsIndexTabFragment trends = tab;
        TestSupport.waitFor("the circles page", () -> circles(trends) != null);

        View page = circles(trends).getView();
        TestSupport.waitFor("the circles", () -> TestSupport.clickable(page, "#读者茶话") != null);
        assertTrue(TestSupport.shows(page, "推荐圈子"));
        assertTrue(TestSupport.shows(page, "#同人创作"));

        TestSupport.clickable(page, "#读者茶话").performClick();
        // The click starts the feed from main, so its intent is read from main's shadow.
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(TrendsTagActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("12", feed.getStringExtra("tag_id"));
        assertEquals("读者茶话", feed.getStringExtra("tagname"));
    }

    /**
     * Returns the first circles page whose view already exists, or null, which the wait above
     * treats as not ready.
     */
    private static TrendsCircleFragment circles(TrendsIndexTabFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof TrendsCircleFragment && f.getView() != null) return (TrendsCircleFragment) f;
        }
        return null;
    }
}
