/*
 * Opens a tag's story feed through SpRouter.goStoryTag with tag id "1" and its name. One test
 * checks that two of the tag's works appear. The other rotates the screen and checks that the tag
 * container then holds a single child, so recreating the activity does not stack a second feed on
 * the restored one.
 */
package ink.qingli.qinglireader.pages.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I12: a tag's story feed (StoryRightNowFragment), opened as SpRouter.goStoryTag opens it. */
@RunWith(AppTestRunner.class)
public class StoryInnerActivityTest {

    @Test
    public void showsTheTagsWorks() {
        // The tall qualifier gives the list room to lay out enough rows for both titles, because
        // RecyclerView binds only rows that fit on screen.
        RuntimeEnvironment.setQualifiers("h2000dp");
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goStoryTag(host, "1", "奇幻");
        StoryInnerActivity story = TestSupport.open(StoryInnerActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = story.getWindow().getDecorView();
        TestSupport.waitFor("the tag's works", () -> TestSupport.shows(screen, "星海彼岸") && TestSupport.shows(screen, "魔女的茶会"));
    }

    @Test
    public void aTurnedScreenShowsOneFeed() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goStoryTag(host, "1", "奇幻");
        // The controller is kept, unlike with TestSupport.open, so that the configuration change
        // below can be driven on this same activity.
        ActivityController<StoryInnerActivity> story = Robolectric.buildActivity(StoryInnerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The "+" adds landscape to the current qualifiers instead of replacing them.
        // configurationChange then applies the new configuration to the activity already set up.
        RuntimeEnvironment.setQualifiers("+land");
        story.configurationChange();
        ViewGroup container = story.get().findViewById(R.id.tag_container);
        // A count of 2 would mean the feed fragment was added again on top of the one restored
        // after the rotation.
        assertEquals(1, container.getChildCount());
    }
}
