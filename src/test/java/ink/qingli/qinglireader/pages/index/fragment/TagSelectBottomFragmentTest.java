/*
 * Opens the channel sheet from the index host's tab_channel control and edits its two grids. In
 * edit mode, a click in the "mine" grid moves a channel to "more", except the pinned one. A click
 * in "more" moves it back. The edited list is checked in the "tag_config" storage under key
 * "-1_3", then in the tabs after the sheet is dismissed. A second main screen is then opened to
 * show that the saved list is read on start. Both starts share the same storage within the test.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I4: the channel editor sheet, opened by the channel icon of the index host (SpRouter.goMain). */
@RunWith(AppTestRunner.class)
public class TagSelectBottomFragmentTest {

    /**
     * Opens MainActivity from the intent that SpRouter.goMain records on a started plain Activity.
     * It returns only once the "科幻" tab shows, so callers see loaded tags.
     */
    private static MainActivity openMain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMain(host);
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
        TestSupport.waitFor("the tag tabs", () -> TestSupport.shows(main.findViewById(R.id.tab_layout), "科幻"));
        return main;
    }

    /** The row of a channel in one of the sheet's two grids. */
    private static View channel(RecyclerView grid, String name) {
        // Only attached rows are scanned. A channel scrolled out of view is not found, and the
        // AssertionError lists what is visible instead.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each row must hold an icon_text view, since text is used without a null check.
            TextView text = grid.getChildAt(i).findViewById(R.id.icon_text);
            if (name.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + TestSupport.visibleTexts(grid));
    }

    @Test
    public void deletesAndAddsChannelsKeepsPinnedOnesAndSavesTheListLocally() {
        TestSupport.server();
        TestSupport.agreed();
        MainActivity main = openMain();
        // Idling after the click lets the sheet's fragment transaction commit before it is looked
        // up by tag.
        main.findViewById(R.id.tab_channel).performClick();
        TestSupport.idle();
        TagSelectBottomFragment sheet = (TagSelectBottomFragment) main.getSupportFragmentManager().findFragmentByTag("index")
                .getChildFragmentManager().findFragmentByTag("tagSelectBottomFragment");
        // The sheet draws in its own dialog window, so its grids are found from that window's
        // decor view, not from the activity.
        View view = sheet.getDialog().getWindow().getDecorView();
        RecyclerView mine = view.findViewById(R.id.my_channel_recycle);
        RecyclerView more = view.findViewById(R.id.more_channel_recycle);
        // The "more" grid starts with no rows.
        assertEquals(0, more.getChildCount());

        // Channels are removed by a click only after edit mode is switched on.
        view.findViewById(R.id.tag_edit).performClick();
        TestSupport.idle();
        channel(mine, "奇幻").performClick(); // pinned: stays
        channel(mine, "校园").performClick();
        channel(mine, "古风").performClick();
        // Waiting until "古风" shows in "more" confirms that the moves have been applied.
        TestSupport.waitFor("the deleted channels", () -> TestSupport.shows(more, "古风"));
        assertTrue(TestSupport.shows(mine, "奇幻"));
        assertFalse(TestSupport.shows(mine, "校园"));
        channel(more, "校园").performClick();
        // The list is written asynchronously. The wait ends once the stored string under "-1_3" no
        // longer holds the removed channel.
        TestSupport.waitFor("the list saved", () -> !LocalStorge.getInstance("tag_config").get(main, "-1_3").contains("古风"));
        // The channel clicked back from "more" is in the saved string.
        assertTrue(LocalStorge.getInstance("tag_config").get(main, "-1_3").contains("校园"));

        // Dismissing and idling lets the host rebuild its tabs from the edited list.
        sheet.dismiss();
        TestSupport.idle();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        TestSupport.waitFor("the new tabs", () -> TestSupport.shows(tabs, "科幻") && !TestSupport.shows(tabs, "古风"));

        // the next start reads the saved order
        TabLayout again = openMain().findViewById(R.id.tab_layout);
        // openMain has already waited for "科幻", so the tabs are in place when the removed
        // channel's absence is checked.
        assertFalse(TestSupport.shows(again, "古风"));
    }
}
