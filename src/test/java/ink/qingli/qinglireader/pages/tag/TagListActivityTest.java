/*
 * Opens the tag list screen through the router's goTagId, goTag and goTagHor and checks what each
 * one shows. The first test checks a tag's hot and new blocks, then the block's 换一换 and 更多
 * buttons; 更多 opens another TagListActivity. The second covers the finished-works shortcut and the
 * editor's picks. worksFollowTheShownRows, with showsSomething, walks the rows above the first
 * DoubleCardHolder card and requires each one to show a visible leaf view or to have zero height.
 */
package ink.qingli.qinglireader.pages.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.holder.DoubleCardHolder;
import ink.qingli.qinglireader.pages.index.holder.ShortCutHolder;

/** I6: the tag list screen (RightNowTagFragment), opened as SpRouter.goTagId opens it. */
@RunWith(AppTestRunner.class)
public class TagListActivityTest {

    @Test
    public void showsTheTagsHotAndNewWorks() {
        // The tall qualifier lets the list lay out the hot block, the new block and the first
        // cards, because RecyclerView binds only rows that fit on screen.
        RuntimeEnvironment.setQualifiers("h2000dp");
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goTagId(host, "2", "悬疑");
        TagListActivity tag = TestSupport.open(TagListActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = tag.getWindow().getDecorView();
        TestSupport.waitFor("the tag's works", () -> TestSupport.shows(screen, "雾城疑案") && TestSupport.shows(screen, "最后一班地铁"));
        // the tag's hot works and its newest works, not those of other tags
        TestSupport.waitFor("the tag's new works", () -> TestSupport.shows(screen, "悬疑·新作"));
        // This is checked after the waits, so a work from another tag would already be on screen
        // if the list included it.
        assertFalse(TestSupport.shows(screen, "星海彼岸"));
        worksFollowTheShownRows(screen);

        // the block's 换一换 shows its next batch of the tag's works; its 更多 lists them all
        View block = (View) TestSupport.find(screen, "悬疑·新作").getParent().getParent();
        RecyclerView batch = block.findViewById(R.id.horizontal_container);
        // Before the change the first batch shows 雪夜来客 but not 雾城疑案, so the wait below does prove
        // that a new batch came in.
        assertTrue(TestSupport.shows(batch, "雪夜来客") && !TestSupport.shows(batch, "雾城疑案"));
        block.findViewById(R.id.change_little_bit).performClick();
        TestSupport.waitFor("the next batch", () -> TestSupport.shows(batch, "雾城疑案") && TestSupport.shows(batch, "钟楼谜影"));
        block.findViewById(R.id.check_more).performClick();
        // The intent from 更多 is opened as another TagListActivity, and the same layout check is
        // applied to its list.
        View more = TestSupport.open(TagListActivity.class, shadowOf(tag).getNextStartedActivity()).getWindow().getDecorView();
        TestSupport.waitFor("the block's works", () -> TestSupport.shows(more, "钟楼谜影") && TestSupport.shows(more, "雪夜来客"));
        assertFalse(TestSupport.shows(more, "星海彼岸"));
        worksFollowTheShownRows(more);
    }

    /** I6: the index's 完结 shortcut lists the finished works; 编辑推荐's 「更多」 lists the section's works. */
    @Test
    public void showsTheFinishedChannelAndTheEditorsPicks() {
        RuntimeEnvironment.setQualifiers("h2000dp");
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goTag(host, host.getString(R.string.article_finish), ShortCutHolder.MT_COMPLETE);
        View finished = TestSupport.open(TagListActivity.class, shadowOf(host).getNextStartedActivity()).getWindow().getDecorView();
        TestSupport.waitFor("the finished work", () -> TestSupport.shows(finished, "最后一班地铁"));
        // The empty-page text would mean the finished list came back with nothing, so both that
        // and a work not in it are ruled out.
        assertFalse(TestSupport.shows(finished, "雾城疑案") || TestSupport.shows(finished, "这里空空如也"));

        // what 「更多」 of the index's first section sends
        SpRouter.goTagHor(host, 0, "编辑推荐", null);
        View picks = TestSupport.open(TagListActivity.class, shadowOf(host).getNextStartedActivity()).getWindow().getDecorView();
        TestSupport.waitFor("the picks", () -> TestSupport.shows(picks, "星海彼岸") && TestSupport.shows(picks, "龙骑士学院"));
    }

    /** The rows above the first work card that their holders hid take no room: the works come right below the shown rows. */
    private static void worksFollowTheShownRows(View screen) {
        RecyclerView list = screen.findViewById(R.id.index_recycler);
        // Only laid-out children are walked, in display order, stopping at the first work card.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row) instanceof DoubleCardHolder) {
                return;
            }
            // A row before the cards that is neither showing anything nor of zero height fails the
            // test, and the message names its holder.
            assertTrue("blank row " + list.getChildViewHolder(row), showsSomething(row) || row.getHeight() == 0);
        }
        // This is reached when no DoubleCardHolder is among the laid-out rows.
        fail("no work card");
    }

    private static boolean showsSomething(View view) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, counts as showing nothing,
        // together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (!(view instanceof ViewGroup)) {
            // A visible leaf view counts as showing something, whatever its content.
            return true;
        }
        // A visible group shows something if any child does, checked recursively; a visible group
        // with no children shows nothing.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
