/*
 * Opens the main activity, selects its first tab and finds the rank page among the child fragments
 * of the fragment tagged "index". It then clicks the ranking tabs in turn and checks which boards
 * show, whether the day/week switcher is visible and which of its tabs are selected. It also
 * checks that returning to the tipping ranking resets the selection to the week.
 */
package ink.qingli.qinglireader.pages.rank.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I11: the rank page of the index host (SpRouter.goMain, then its first tab). */
@RunWith(AppTestRunner.class)
public class RankIndexTabFragmentTest {

    /**
     * Looks only at touchable views and matches a TextView whose text equals the label exactly;
     * contentEquals compares any CharSequence, styled or not. With no match it throws an
     * AssertionError carrying the label, which fails the test.
     */
    private static View tab(View page, String text) {
        for (View v : page.getTouchables()) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void showsTheBoardAndSwitchesRankings() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMain(host);
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        View page = null;
        // If several RankIndexTabFragment instances are present, the last one's view is kept; with
        // none, page stays null and the first lookup on it fails.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("index").getChildFragmentManager().getFragments()) {
            if (f instanceof RankIndexTabFragment) {
                page = f.getView();
            }
        }
        // Copied into an effectively final variable so the lambdas below can capture it.
        View rank = page;
        TestSupport.waitFor("the board", () -> TestSupport.shows(rank, "01"));
        View switcher = rank.findViewById(R.id.rank_change_selected);
        assertEquals(View.GONE, switcher.getVisibility());

        // the tipping ranking opens by week, and can be switched to the day
        tab(rank, "投喂榜").performClick();
        TestSupport.waitFor("the tipping ranking", () -> TestSupport.shows(rank, "01"));
        assertEquals(View.VISIBLE, switcher.getVisibility());
        assertTrue(tab(rank, "周榜").isSelected());
        tab(rank, "日榜").performClick();
        assertTrue(tab(rank, "日榜").isSelected() && !tab(rank, "周榜").isSelected());

        // the character ranking lists characters by their support
        tab(rank, "角色榜").performClick();
        TestSupport.waitFor("the character ranking", () -> TestSupport.shows(rank, "应援值 470"));
        List<String> texts = TestSupport.visibleTexts(rank);
        assertTrue(texts.indexOf("艾琳") < texts.indexOf("洛克"));
        // the characters have no day/week switch; back on the tipping ranking only its week shows selected
        assertEquals(View.GONE, switcher.getVisibility());
        tab(rank, "投喂榜").performClick();
        // No new text appears that could be awaited here, so pending main-thread work is drained
        // before the selection is checked.
        TestSupport.idle();
        assertTrue(tab(rank, "周榜").isSelected() && !tab(rank, "日榜").isSelected());
    }
}
