/*
 * Calls SpRouter.goAllTags from a bare host activity with an empty list and opens AllTagsActivity
 * with the intent the host's shadow recorded. It waits for the categories, taps one, and checks
 * the TagFilterActivity intent that tap starts.
 */
package ink.qingli.qinglireader.pages.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I8: all categories (DiscoverCategoryFragment, CategoryFragment), opened as SpRouter.goAllTags opens it. */
@RunWith(AppTestRunner.class)
public class AllTagsActivityTest {

    @Test
    public void showsTheCategoriesOfTheMainTypeAndOpensOne() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goAllTags(host, new ArrayList<>());
        AllTagsActivity all = TestSupport.open(AllTagsActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = all.getWindow().getDecorView();
        TestSupport.waitFor("the categories", () -> TestSupport.shows(screen, "科幻"));

        clickable(TestSupport.find(screen, "悬疑")).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(TagFilterActivity.class.getName(), next.getComponent().getClassName());
        // The tap passes library_id 446, category_id 2 and the category name as tag, the same
        // values TagFilterActivityTest hands to goTagFilter.
        assertEquals("446", next.getStringExtra("library_id"));
        assertEquals("2", next.getStringExtra("category_id"));
        assertEquals("悬疑", next.getStringExtra("tag"));
    }


    /**
     * Climbs from the text view through its parents to the first one with a click listener; the
     * caller must pass a view that has such an ancestor.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }
}
