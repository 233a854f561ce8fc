/*
 * Opens post 2 as user 10001 and taps the second of its images. It checks that the viewer starts
 * on that image and shows "2/2", then shows "1/2" after turning to the first page, and closes on a
 * tap. The indicator text is the pager's current item plus one, over the image count.
 */
package ink.qingli.qinglireader.pages.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** T8: a tap on a post's image opens the viewer on it, which counts pages as they turn and closes on a tap. */
@RunWith(AppTestRunner.class)
public class TrendsImageActivityTest {

    @Test
    public void opensOnTheTappedImageAndClosesOnATap() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goTrendsDetail(host, "2");
        TrendsDetailActivity post = TestSupport.open(TrendsDetailActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView images = post.findViewById(R.id.trends_item).findViewById(R.id.images);
        // More than one child means the second image's row is laid out and can be tapped.
        TestSupport.waitFor("the post's images", () -> images.getChildCount() > 1);
        images.getChildAt(1).findViewById(R.id.trend_image).performClick();
        TrendsImageActivity activity = TestSupport.open(TrendsImageActivity.class, shadowOf(post).getNextStartedActivity());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        TextView indicator = activity.findViewById(R.id.page_indicator);
        // The pager index starts at 0, so tapping row 1 gives current item 1 and the indicator
        // "2/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", indicator.getText().toString());

        // Passing false skips the smooth-scroll animation, so the page changes at once; idle then
        // runs the page-change callback that rewrites the indicator.
        pager.setCurrentItem(0, false);
        TestSupport.idle();
        assertEquals("1/2", indicator.getText().toString());
        // Turning a page must not close the viewer; only the tap on the image below does.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imageView).performClick();
        assertTrue(activity.isFinishing());
    }
}
