/*
 * Opens TagFilterActivity through SpRouter.goTagFilter for one category of library 446 and
 * category 2, as AllTagsActivity's tap would. It waits for the category's works, taps the 完结
 * filter, and checks that only the finished work remains and carries its finished mark.
 */
package ink.qingli.qinglireader.pages.discover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I9: a category's filtered list, opened as SpRouter.goTagFilter opens it; finished works are marked so. */
@RunWith(AppTestRunner.class)
public class TagFilterActivityTest {

    @Test
    public void listsTheCategoryAndNarrowsItByAFilter() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goTagFilter(host, "悬疑", "446", "2");
        TagFilterActivity filter = TestSupport.open(TagFilterActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = filter.getWindow().getDecorView();
        TestSupport.waitFor("the category's works", () -> TestSupport.shows(screen, "雾城疑案") && TestSupport.shows(screen, "最后一班地铁"));

        // Idling runs the pending main-looper work before the filter label is looked up and
        // tapped.
        TestSupport.idle();
        clickable(TestSupport.find(screen, "完结")).performClick();
        // The unfinished work is first awaited to disappear and the finished one after it, so the
        // check cannot pass on the old list that held both.
        TestSupport.waitFor("only finished works", () -> !TestSupport.shows(screen, "雾城疑案"));
        TestSupport.waitFor("the finished work", () -> TestSupport.shows(screen, "最后一班地铁"));
        assertTrue(TestSupport.shows(screen, "已完结"));
        assertFalse(TestSupport.shows(screen, "咖啡馆的秘密"));
    }


    /**
     * The view must have an ancestor with a click listener; the climb stops at the first one it
     * meets.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }
}
